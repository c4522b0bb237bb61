package com.Torvoza.enchant_evolution.mixin;

import com.Torvoza.enchant_evolution.integration.EvolutionHandlers;

import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Durability hooks of {@code ItemStack.hurtAndBreak}: the evolution handlers may cancel the loss before
 * the stack is damaged, and see the stack break before it is used up.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackHurtMixin {

    /** Target descriptor of {@code ItemStack.hurtAndBreak}. */
    private static final String HURT_AND_BREAK = "hurtAndBreak(ILnet/minecraft/world/entity/LivingEntity;Ljava/util/function/Consumer;)V";

    @Inject(method = HURT_AND_BREAK, cancellable = true, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/item/ItemStack;hurt(ILnet/minecraft/util/RandomSource;Lnet/minecraft/server/level/ServerPlayer;)Z"))
    private void ee$evoDurabilityLoss(int amount, LivingEntity holder, Consumer<LivingEntity> onBroken, CallbackInfo ci) {
        if (EvolutionHandlers.durabilityLoss((ItemStack) (Object) this, amount, holder)) ci.cancel();
    }

    @Inject(method = HURT_AND_BREAK, at = @At(value = "INVOKE", target = "Ljava/util/function/Consumer;accept(Ljava/lang/Object;)V"))
    private void ee$evoItemBroken(int amount, LivingEntity holder, Consumer<LivingEntity> onBroken, CallbackInfo ci) {
        EvolutionHandlers.itemBroken((ItemStack) (Object) this, holder);
    }
}

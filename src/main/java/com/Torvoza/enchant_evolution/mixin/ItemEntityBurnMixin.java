package com.Torvoza.enchant_evolution.mixin;

import com.Torvoza.enchant_evolution.registry.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Book burning: when a dropped enchanted book is hurt by a damage source of the matching tag,
 * it is removed and replaced by 1-3 enchantment essences.
 */
@Mixin(ItemEntity.class)
public abstract class ItemEntityBurnMixin {

    /** Target descriptor of {@code ItemEntity.hurt}. */
    private static final String HURT = "hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z";

    /**
     * Runs at HEAD and cancels, so the vanilla damage handling never sees a book that burned.
     */
    @Inject(method = HURT, at = @At("HEAD"), cancellable = true)
    private void ee$burnEnchantedBook(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        ItemEntity self = (ItemEntity) (Object) this;
        // a book already burnt this tick is gone: it must not burn again
        if (self.m_213877_() || !(self.m_9236_() instanceof ServerLevel level)) return;

        ItemStack stack = self.m_32055_();
        if (stack.m_41619_() || !stack.m_150930_(Items.f_42690_)) return;
        // Any other damage source falls through to the vanilla hurt.
        if (!source.m_269533_(DamageTypeTags.f_268745_)) return;

        // Replace the book with 1-3 essences at its position.
        Vec3 at = self.m_20182_();
        // Gives the 1-3 essences stated for this class.
        int count = 1 + level.f_46441_.m_188503_(3);
        // The book is removed before the essences spawn, so it cannot drop alongside them.
        self.m_146870_(); // remove the burning book
        // Spawns 0.1 above the book's position.
        ItemEntity drop = new ItemEntity(level, at.f_82479_, at.f_82480_ + 0.1, at.f_82481_,
                new ItemStack(ModItems.ENCHANT_ESSENCE.get(), count));
        drop.m_32060_();
        level.m_7967_(drop);
        // Reports the hit as handled.
        cir.setReturnValue(true);
    }
}

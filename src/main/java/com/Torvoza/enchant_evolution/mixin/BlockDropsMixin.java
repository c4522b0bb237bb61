package com.Torvoza.enchant_evolution.mixin;

import com.Torvoza.enchant_evolution.integration.EvolutionHandlers;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Block drops (Fortune, Silk Touch): the evolution handlers on the breaking tool may change the drops
 * {@code Block.getDrops} worked out; they get a mutable copy of the list.
 */
@Mixin(Block.class)
public abstract class BlockDropsMixin {

    /** Target descriptor of {@code Block.getDrops} with the breaker and the tool. */
    private static final String GET_DROPS = "getDrops(Lnet/minecraft/world/level/block/state/BlockState;"
            + "Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;"
            + "Lnet/minecraft/world/level/block/entity/BlockEntity;Lnet/minecraft/world/entity/Entity;"
            + "Lnet/minecraft/world/item/ItemStack;)Ljava/util/List;";

    @Inject(method = GET_DROPS, at = @At("RETURN"), cancellable = true)
    private static void ee$evoBlockDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
            @Nullable Entity breaker, ItemStack tool, CallbackInfoReturnable<List<ItemStack>> cir) {
        List<ItemStack> drops = new ArrayList<>(cir.getReturnValue());
        EvolutionHandlers.blockDrops(tool, state, level, pos, blockEntity, breaker, drops);
        cir.setReturnValue(drops);
    }
}

package com.Torvoza.enchant_evolution.mixin;

import com.Torvoza.enchant_evolution.integration.EfficiencyEvolution;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Metal Breaker (Efficiency): an otherwise unbreakable block (hardness below zero) gets the branch's slow
 * per-tick destroy progress while the player's main-hand tool has it; other blocks keep vanilla progress.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockStateDestroyProgressMixin {

    @Inject(method = "getDestroyProgress", at = @At("RETURN"), cancellable = true)
    private void ee$evoUnbreakableProgress(Player player, BlockGetter level, BlockPos pos, CallbackInfoReturnable<Float> cir) {
        BlockState state = (BlockState) (Object) this;
        if (state.m_60800_(level, pos) >= 0.0F) return;
        int branchLevel = EfficiencyEvolution.metalBreakerLevel(player);
        if (branchLevel > 0) cir.setReturnValue(EfficiencyEvolution.unbreakableProgress(player, state, branchLevel));
    }
}

/*
 * Raises the client player's underwater vision value to a minimum set by the best worn level of
 * the In One's Element branch.
 */
package com.Torvoza.enchant_evolution.mixin;

import com.Torvoza.enchant_evolution.integration.EvolutionHandlers;
import com.Torvoza.enchant_evolution.integration.RespirationEvolution;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.tags.FluidTags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * In One's Element (Respiration): while the branch is worn, lifts
 * {@link LocalPlayer#getWaterVision} to at least the branch's vision floor.
 */
@Mixin(LocalPlayer.class)
public abstract class WaterVisionMixin {

    /**
     * Injecting at RETURN with cancellation lets the hook read vanilla's computed vision and
     * replace it.
     */
    @Inject(method = "getWaterVision", at = @At("RETURN"), cancellable = true)
    private void ee$clearerWaterVision(CallbackInfoReturnable<Float> cir) {
        LocalPlayer player = (LocalPlayer) (Object) this;
        // Only applies while in water.
        if (!player.m_204029_(FluidTags.f_13131_)) return;
        // The highest level among worn items is used, so one piece with the branch is enough.
        int level = EvolutionHandlers.bestWornLevel(player, RespirationEvolution.PATH_ID, RespirationEvolution.IN_ONES_ELEMENT);
        if (level <= 0) return;
        float boostedFloor = RespirationEvolution.visionFloor(level);
        // Only ever raises the value: a vanilla result above the floor is kept as it is.
        if (boostedFloor > cir.getReturnValueF()) cir.setReturnValue(boostedFloor);
    }
}

/*
 * Boosts a trident's riptide launch for players whose released trident carries the Overdrive
 * branch of the Riptide path. The hook runs inside release handling once vanilla has started the
 * spin attack, reads the branch level from the released stack, then scales the velocity vanilla
 * just gave and sets a new spin duration.
 */
package com.Torvoza.enchant_evolution.mixin;

import com.Torvoza.enchant_evolution.integration.EvolutionHandlers;
import com.Torvoza.enchant_evolution.integration.RiptideEvolution;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Riptide overdrive: right after {@code startAutoSpinAttack}, scales the player's velocity by
 * {@code 1 + 0.5 * level} and sets {@code 20 + 25 * level} ticks. No-op unless the branch is on the trident.
 */
@Mixin(TridentItem.class)
public abstract class TridentRiptideMixin {

    /**
     * Shift AFTER places the hook after the vanilla spin call, so the duration set below
     * overwrites vanilla's and the scaling starts from the launch velocity.
     */
    @Inject(
            method = "releaseUsing",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/entity/player/Player;startAutoSpinAttack(I)V",
                     shift = At.Shift.AFTER))
    private void ee$riptideOverdrive(ItemStack stack, Level level, LivingEntity entity, int timeLeft, CallbackInfo ci) {
        // Non-player users are left to vanilla behaviour.
        if (!(entity instanceof Player player)) return;
        int branchLevel = EvolutionHandlers.levelOn(stack, RiptideEvolution.PATH_ID, RiptideEvolution.OVERDRIVE);
        // A level of zero or below leaves the vanilla launch untouched.
        if (branchLevel <= 0) return;
        // The factor grows linearly with level: level 2 gives 1 + 2 * OVERDRIVE_PER_LEVEL.
        player.m_20256_(player.m_20184_().m_82490_(1.0 + RiptideEvolution.OVERDRIVE_PER_LEVEL * branchLevel));
        // Built from VANILLA_SPIN_TICKS rather than vanilla's passed value, so it replaces the
        // duration instead of adding to it.
        player.m_204079_(RiptideEvolution.VANILLA_SPIN_TICKS + RiptideEvolution.OVERDRIVE_TICKS_PER_LEVEL * branchLevel);
    }
}

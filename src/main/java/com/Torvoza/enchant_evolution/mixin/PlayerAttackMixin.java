package com.Torvoza.enchant_evolution.mixin;

import com.Torvoza.enchant_evolution.integration.EvolutionHandlers;
import com.Torvoza.enchant_evolution.integration.SweepingEvolution;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Quick sweep (Sweeping Edge): replaces the {@code 0.9F} attack-charge floor needed for a sweep
 * with the branch's own floor while the held item has the branch; otherwise vanilla.
 */
@Mixin(Player.class)
public abstract class PlayerAttackMixin {

    @ModifyConstant(method = "attack(Lnet/minecraft/world/entity/Entity;)V", constant = @Constant(floatValue = 0.9F))
    private float ee$evoSweepChargeFloor(float original) {
        Player self = (Player) (Object) this;
        int level = EvolutionHandlers.levelOn(self.m_21205_(), SweepingEvolution.PATH_ID, SweepingEvolution.QUICK_SWEEP);
        // At level 0 or below, the vanilla 0.9F floor is kept.
        if (level <= 0) return original;
        // The sweep threshold comes only from the branch level, not from the original constant.
        return SweepingEvolution.sweepChargeFloor(level);
    }
}

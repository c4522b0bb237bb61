package com.Torvoza.enchant_evolution.effect;

import com.Torvoza.enchant_evolution.registry.ModEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/**
 * Harmful effect that makes a mob drop any player it is targeting and stop its current navigation,
 * checked every tick on the server while the effect lasts.
 */
public class FearEffect extends MobEffect {

    public FearEffect() {
        super(MobEffectCategory.HARMFUL, 0x6A2C91);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // runs every tick, so a player target picked up again is dropped right away
        if (!entity.m_9236_().f_46443_ && entity instanceof Mob mob
                && mob.m_5448_() instanceof Player) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
        }
    }

    /** Whether a mob is currently frightened and should refuse to pick player targets. */
    public static boolean isFrightened(Mob mob) {
        return mob.m_21023_(ModEffects.FEAR.get());
    }
}

package com.Torvoza.enchant_evolution.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Harmful effect that hurts its bearer once a second, one more point of damage per amplifier level.
 */
public class BleedingEffect extends MobEffect {
    private static final int INTERVAL_TICKS = 20;

    public BleedingEffect() {
        super(MobEffectCategory.HARMFUL, 0x8A0303);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % INTERVAL_TICKS == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!entity.m_9236_().f_46443_) {
            entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F + amplifier);
        }
    }
}

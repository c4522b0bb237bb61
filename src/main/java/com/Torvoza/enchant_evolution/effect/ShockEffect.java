/*
 * Gives a harmful effect three attribute modifiers that zero out the attributes they name; it adds
 * no per-tick logic.
 */
package com.Torvoza.enchant_evolution.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Harmful effect that cancels movement speed, attack damage and attack speed through multiplicative
 * -100% modifiers.
 */
public class ShockEffect extends MobEffect {

    public ShockEffect() {
        super(MobEffectCategory.HARMFUL, 0x7FD8FF);
        // MULTIPLY_TOTAL multiplies the final value by one plus the amount, so -1.0 gives a factor
        // of zero; each modifier gets its own UUID.
        m_19472_(Attributes.f_22279_, "6f0e0c4a-2e3a-4a2f-9a4f-2b8f0a1c3d01", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22281_, "6f0e0c4a-2e3a-4a2f-9a4f-2b8f0a1c3d02", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22283_, "6f0e0c4a-2e3a-4a2f-9a4f-2b8f0a1c3d03", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}

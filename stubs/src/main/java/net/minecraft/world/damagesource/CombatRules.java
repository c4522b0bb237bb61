// Stand-in for Minecraft's net.minecraft.world.damagesource.CombatRules, holding only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.util.Mth;

public final class CombatRules {
    private CombatRules() {}

    /** Damage after armor: each effective armor point takes 4%; damage wears armor down to a fifth, toughness slows that. */
    public static float m_19272_(float damage, float armor, float toughness) {
        float effective = Mth.m_14036_(armor - damage / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F);
        return damage * (1.0F - effective / 25.0F);
    }
}

// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectCategory, holding only what the mod uses.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}

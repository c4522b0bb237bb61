// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes, holding only what the mod uses.
package net.minecraft.core.particles;

/**
 * These are unregistered objects here, while Minecraft registers each particle type under its id.
 */
public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType f_123748_ = new SimpleParticleType(); // HAPPY_VILLAGER
    public static final SimpleParticleType f_123750_ = new SimpleParticleType(); // HEART
    public static final ParticleType<ItemParticleOption> f_123752_ = new ParticleType<>(); // ITEM
    public static final SimpleParticleType f_123755_ = new SimpleParticleType(); // LARGE_SMOKE
    public static final SimpleParticleType f_123813_ = new SimpleParticleType(); // EXPLOSION
    public static final SimpleParticleType f_175821_ = new SimpleParticleType(); // SNOWFLAKE
    public static final SimpleParticleType f_175830_ = new SimpleParticleType(); // ELECTRIC_SPARK
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType();
}

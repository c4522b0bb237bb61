// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType, holding only what the mod uses.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
}

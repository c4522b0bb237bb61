// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType, holding only what the mod uses.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}

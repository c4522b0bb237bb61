// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions, holding only what the mod uses.
package net.minecraft.core.particles;

/** What a particle spawn names; particles themselves do nothing in the stand-in. */
public interface ParticleOptions {
}

// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.UniformGenerator, holding only what the mod uses.
package net.minecraft.world.level.storage.loot.providers.number;

public class UniformGenerator implements NumberProvider {
    public final float min, max;

    UniformGenerator(float min, float max) { this.min = min; this.max = max; }

    public static UniformGenerator m_165780_(float min, float max) { return new UniformGenerator(min, max); }
}

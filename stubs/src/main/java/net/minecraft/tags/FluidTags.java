// Stand-in for Minecraft's net.minecraft.tags.FluidTags, holding only what the mod uses.
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private FluidTags() {}

    public static final TagKey<Fluid> f_13131_ = TagKey.of("water", "water", "flowing_water");
}

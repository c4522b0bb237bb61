// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid, holding only what the mod uses.
package net.minecraft.world.level.material;

public abstract class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public FluidState m_76145_() { return defaultState; }
}

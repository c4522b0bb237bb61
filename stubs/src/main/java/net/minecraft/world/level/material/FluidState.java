// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState, holding only what the mod uses.
package net.minecraft.world.level.material;

import javax.annotation.Nullable;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(null);

    @Nullable private final Fluid type;

    FluidState(@Nullable Fluid type) { this.type = type; }

    @Nullable public Fluid m_76152_() { return type; }

    public boolean m_76178_() { return type == null; }
}

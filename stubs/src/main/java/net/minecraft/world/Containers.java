// Stand-in for Minecraft's net.minecraft.world.Containers, holding only what the mod uses.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class Containers {
    private Containers() {}

    /** Spills every non-empty slot as an item entity at the block. */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) Block.m_49840_(level, pos, container.m_8020_(i));
    }
}

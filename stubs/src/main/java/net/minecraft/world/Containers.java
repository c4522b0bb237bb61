// Stand-in for Minecraft's net.minecraft.world.Containers, holding only what the mod uses.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class Containers {
    private Containers() {}

    /** Spills every non-empty slot as an item entity at the block, emptying the slot. */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            Block.m_49840_(level, pos, stack.m_41777_());
            stack.m_41764_(0);
        }
    }
}

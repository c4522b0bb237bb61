// Stand-in for Minecraft's net.minecraft.world.level.block.IceBlock, holding only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class IceBlock extends Block {
    public IceBlock(Properties properties) { super(properties); }

    /** Turns into water. */
    protected void m_54168_(BlockState state, Level level, BlockPos pos) {
        level.m_46597_(pos, Blocks.f_49990_.m_49966_());
    }
}

// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap, holding only what the mod uses.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        /** Blocks that stop motion (not air, not replaceable) or hold a fluid. */
        MOTION_BLOCKING(s -> !s.m_60795_() && (!s.m_247087_() || !s.m_60819_().m_76178_()));

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }

        public Predicate<BlockState> isOpaque() { return opaque; }
    }
}

package com.Torvoza.enchant_evolution.event;

import com.Torvoza.enchant_evolution.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared placement logic for temporary lights. Places the mod's temporary light block at a requested
 * brightness and schedules a block tick for it after a set number of ticks.
 */
public final class TemporaryLights {

    private static final int SEARCH_HEIGHT = 2;

    private TemporaryLights() {}

    /** Places a temporary light of {@code brightness} (clamped to 1-15) at/above {@code origin}, ticking after {@code ticks}. */
    public static void place(ServerLevel level, BlockPos origin, int brightness, int ticks) {
        BlockPos pos = findSpot(level, origin);
        if (pos == null) return;
        Block block = ModBlocks.TEMPORARY_LIGHT.get();
        int value = Math.max(1, Math.min(15, brightness));
        level.m_7731_(pos, block.m_49966_().m_61124_(LightBlock.f_153657_, value), Block.UPDATE_ALL);
        level.m_186460_(pos, block, ticks);
    }

    private static BlockPos findSpot(ServerLevel level, BlockPos origin) {
        for (int i = 0; i <= SEARCH_HEIGHT; i++) {
            BlockPos pos = new BlockPos(origin.m_123341_(), origin.m_123342_() + i, origin.m_123343_());
            if (!level.m_46749_(pos)) return null;
            BlockState state = level.m_8055_(pos);
            if (state.m_60819_().m_76178_() && (state.m_60795_() || state.m_247087_())) return pos;
        }
        return null;
    }
}

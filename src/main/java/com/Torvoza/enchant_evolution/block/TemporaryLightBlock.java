/*
 * Light block that deletes itself when its scheduled tick fires. It only disappears if some caller
 * schedules a tick for it; otherwise it stays like a normal light block.
 */
package com.Torvoza.enchant_evolution.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Light block that removes itself on its scheduled tick.
 */
public class TemporaryLightBlock extends LightBlock {
    public TemporaryLightBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The block state and random source are ignored; every scheduled tick simply clears the
     * position.
     */
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Despawn itself.
        level.m_7471_(pos, false);
    }
}

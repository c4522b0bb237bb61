/*
 * Ice block whose lifetime is fixed per block instance. m_6807_ runs the base behaviour and then
 * passes the position, this block and lifetime to the level's m_186460_. m_213897_, which receives
 * a ServerLevel, calls m_7471_ on its own position with false.
 */
package com.Torvoza.enchant_evolution.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.IceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ice that removes itself once its lifetime in ticks has passed after it was placed.
 */
public class TemporaryIceBlock extends IceBlock {
    /**
     * Set once in the constructor, so every placement of this block instance passes the same
     * delay.
     */
    private final int lifetime;

    public TemporaryIceBlock(BlockBehaviour.Properties properties, int lifetime) {
        super(properties);
        this.lifetime = lifetime;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        // Super runs first so the ice behaviour inherited from IceBlock is kept.
        super.m_6807_(state, level, pos, oldState, moved);
        level.m_186460_(pos, this, lifetime);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Lifetime over.
        level.m_7471_(pos, false);
    }
}

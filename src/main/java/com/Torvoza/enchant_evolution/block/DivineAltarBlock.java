/*
 * Places an altar block that carries a block entity, draws its own model, and hands use to
 * EvolutionService. Each placed altar gets a new DivineAltarBlockEntity. A ticker is attached only
 * when level.f_46443_ is true. On use, a server player and the altar's position go to
 * EvolutionService.openMenu. What the menu holds is decided there and not in this class.
 */
package com.Torvoza.enchant_evolution.block;

import com.Torvoza.enchant_evolution.evolution.EvolutionService;
import com.Torvoza.enchant_evolution.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.EnchantmentTableBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Divine Altar: an enchanting-table-like block with a floating book. Using it opens the
 * evolution menu for the item in the player's main hand.
 */
public class DivineAltarBlock extends BaseEntityBlock {
    public DivineAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Builds a new block entity for each placed altar, bound to the given position and state.
        return new DivineAltarBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The altar's own model; the block entity renderer adds the book.
        return RenderShape.MODEL;
    }

    /**
     * When level.f_46443_ is false this returns null, so that side gets no ticker at all.
     * Otherwise the ticker reuses the enchanting table's own book method, passed through m_152132_
     * with the requested type and the altar's registered type.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the client animates the book.
        return level.f_46443_
                ? m_152132_(type, ModBlockEntities.DIVINE_ALTAR.get(), EnchantmentTableBlockEntity::m_155503_)
                : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Only a ServerPlayer opens the menu. For any other Player the call does nothing here but
        // still returns a result below.
        if (player instanceof ServerPlayer serverPlayer) {
            EvolutionService.openMenu(serverPlayer, pos);
        }
        // The result depends only on level.f_46443_, not on whether a menu was opened. So every
        // player type on the same side gets the same value back.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

/*
 * Enchanting-table block entity subclass that keeps all the table's animation state but returns
 * the mod's altar type. This lets the altar's own renderer and registration pick it up.
 */
package com.Torvoza.enchant_evolution.block;

import com.Torvoza.enchant_evolution.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.EnchantmentTableBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Enchanting Table block entity variant that reports the mod's own divine altar type.
 */
public class DivineAltarBlockEntity extends EnchantmentTableBlockEntity {
    public DivineAltarBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /**
     * Without this override the inherited type would be reported, and the altar renderer
     * registered for DIVINE_ALTAR would not be chosen.
     */
    @Override
    public BlockEntityType<?> m_58903_() {
        return ModBlockEntities.DIVINE_ALTAR.get();
    }
}

/*
 * Registers the divine altar's block entity type under the mod namespace, built from
 * DivineAltarBlockEntity's constructor and tied to the DIVINE_ALTAR block.
 */
package com.Torvoza.enchant_evolution.registry;

import com.Torvoza.enchant_evolution.block.DivineAltarBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    private ModBlockEntities() {}

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "enchant_evolution");

    public static final RegistryObject<BlockEntityType<DivineAltarBlockEntity>> DIVINE_ALTAR =
            BLOCK_ENTITIES.register("divine_altar",
                    () -> BlockEntityType.Builder.m_155273_(
                            DivineAltarBlockEntity::new,
                            ModBlocks.DIVINE_ALTAR.get()
                    ).m_58966_(null));
}

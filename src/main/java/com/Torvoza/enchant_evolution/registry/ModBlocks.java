/*
 * Registers the mod's three blocks: the divine altar, a temporary light block and a temporary ice
 * block. Each RegistryObject wraps a supplier, so each block is built only when the deferred
 * register fires. At that point the ice block reads its lifetime from
 * FrostWalkerEvolution.PRISON_LIFETIME_TICKS.
 */
package com.Torvoza.enchant_evolution.registry;

import com.Torvoza.enchant_evolution.block.DivineAltarBlock;
import com.Torvoza.enchant_evolution.block.TemporaryIceBlock;
import com.Torvoza.enchant_evolution.block.TemporaryLightBlock;
import com.Torvoza.enchant_evolution.integration.FrostWalkerEvolution;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registry entries; the private constructor keeps it from being instantiated.
 */
public final class ModBlocks {
    private ModBlocks() {}

    /**
     * All three blocks register through this, so it must be attached to the mod event bus for any
     * of them to exist; their ids become enchant_evolution:divine_altar,
     * enchant_evolution:temporary_light and enchant_evolution:temporary_ice.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "enchant_evolution");

    /** The Divine Altar block */
    public static final RegistryObject<Block> DIVINE_ALTAR = BLOCKS.register("divine_altar",
            () -> new DivineAltarBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_280658_(NoteBlockInstrument.CHIME)
                    .m_60913_(4.0f, 8.0f)
                    .m_60918_(SoundType.f_154654_)
                    .m_60999_()
                    .m_60953_(state -> 7))); // Light level 7

    /** Temporary light block */
    public static final RegistryObject<Block> TEMPORARY_LIGHT = BLOCKS.register("temporary_light",
            () -> new TemporaryLightBlock(BlockBehaviour.Properties.m_284310_()
                    .m_280170_()
                    .m_60913_(-1.0f, 3600000.0f)
                    .m_222994_()
                    .m_60955_()
                    .m_60953_(LightBlock.f_153659_)));

    /** Temporary ice block */
    public static final RegistryObject<Block> TEMPORARY_ICE = BLOCKS.register("temporary_ice",
            () -> new TemporaryIceBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283828_)
                    .m_60911_(0.98f)
                    .m_60978_(0.5f)
                    .m_60918_(SoundType.f_56744_)
                    .m_60955_()
                    .m_222994_(), FrostWalkerEvolution.PRISON_LIFETIME_TICKS));
}

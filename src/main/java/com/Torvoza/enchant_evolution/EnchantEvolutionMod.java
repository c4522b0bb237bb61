/*
 * Entry point that wires the mod into Forge when the loader constructs it. The constructor
 * attaches every deferred registry and the common-setup listener to the mod event bus, registers
 * the common config spec and the network channel, and subscribes three event classes to the
 * game-wide bus. Evolution data is bootstrapped later, during common setup, once registries exist.
 * The static id helper gives the rest of the code locations under this mod's namespace.
 */
package com.Torvoza.enchant_evolution;

import com.Torvoza.enchant_evolution.config.EvoConfig;
import com.Torvoza.enchant_evolution.event.EvolutionEvents;
import com.Torvoza.enchant_evolution.event.LootEvents;
import com.Torvoza.enchant_evolution.event.VillageEvents;
import com.Torvoza.enchant_evolution.evolution.EvolutionRegistry;
import com.Torvoza.enchant_evolution.network.EvoNetwork;
import com.Torvoza.enchant_evolution.registry.ModBlockEntities;
import com.Torvoza.enchant_evolution.registry.ModBlocks;
import com.Torvoza.enchant_evolution.registry.ModEffects;
import com.Torvoza.enchant_evolution.registry.ModItems;
import com.Torvoza.enchant_evolution.registry.ModRecipes;
import com.Torvoza.enchant_evolution.registry.ModTabs;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(EnchantEvolutionMod.MOD_ID)
public class EnchantEvolutionMod {
    public static final String MOD_ID = "enchant_evolution";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EnchantEvolutionMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Deferred registers must be attached here in the constructor; attaching them after the
        // registry events have fired would leave their entries unregistered.
        ModBlocks.BLOCKS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModRecipes.SERIALIZERS.register(modBus);
        ModTabs.TABS.register(modBus);
        // Only queues the listener; onCommonSetup runs later, once the loader reaches the
        // common-setup stage.
        modBus.addListener(this::onCommonSetup);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, EvoConfig.SPEC);
        EvoNetwork.register();
        MinecraftForge.EVENT_BUS.register(EvolutionEvents.class);
        MinecraftForge.EVENT_BUS.register(LootEvents.class);
        MinecraftForge.EVENT_BUS.register(VillageEvents.class);
        // Runs right after the spec is registered, inside construction, before any setup event.
        EvoConfig.validate();
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // Common setup can run in parallel with other mods, so enqueueWork defers the bootstrap to
        // the main thread.
        event.enqueueWork(EvolutionRegistry::bootstrap);
    }

    /**
     * For example, id("divine_altar") yields enchant_evolution:divine_altar.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}

/*
 * Boots the game through Game.level() and checks, in one test, that the mod's start-up setup is
 * all in place. That covers its blocks, items, effects and block entity type, plus entries named
 * respec and main in two further registries. It also checks the 26 evolution paths, the main
 * network channel with 4 message types, the arrow mixin interface, and the common config file on
 * disk.
 */
package com.Torvoza.enchant_evolution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.evolution.EvolutionRegistry;
import com.Torvoza.enchant_evolution.mixin.AbstractArrowInvoker;
import com.Torvoza.enchant_evolution.registry.ModBlockEntities;
import com.Torvoza.enchant_evolution.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** The host loads the mod as Forge does. */
class StartTest {
    /**
     * Builds every id below in the mod's namespace the same way the mod builds its own ids.
     */
    private static ResourceLocation id(String path) {
        return EnchantEvolutionMod.id(path);
    }

    @Test
    void loadsRegistriesPathsChannelMixinsAndConfig() {
        Game.level();
        for (String block : List.of("divine_altar", "temporary_light", "temporary_ice"))
            assertTrue(BuiltInRegistries.f_256975_.m_7804_(id(block)), block);
        for (String item : List.of("divine_altar", "enchant_essence", "divine_respec_stone"))
            assertTrue(BuiltInRegistries.f_257033_.m_7804_(id(item)), item);
        // Also checks the reverse lookup: the registered item object must map back to the expected
        // id, not just exist under it.
        assertEquals(id("enchant_essence"), BuiltInRegistries.f_257033_.m_7981_(ModItems.ENCHANT_ESSENCE.get()));
        for (String effect : List.of("shock", "bleeding", "fear"))
            assertTrue(BuiltInRegistries.f_256974_.m_7804_(id(effect)), effect);
        assertEquals(id("divine_altar"), BuiltInRegistries.f_257049_.m_7981_(ModBlockEntities.DIVINE_ALTAR.get()));
        assertTrue(BuiltInRegistries.f_256769_.m_7804_(id("respec")));
        assertTrue(BuiltInRegistries.f_279662_.m_7804_(id("main")));

        // A fixed count, so adding or removing an evolution path means updating this number.
        assertEquals(26, EvolutionRegistry.all().size());
        var channel = NetworkRegistry.channels().stream()
                .filter(c -> c.name().equals(id("main"))).findFirst().orElseThrow();
        assertEquals(4, channel.messages().size());
        // An arrow made from EntityType.f_20548_ must implement AbstractArrowInvoker, which shows
        // the mixin was applied to that class.
        assertInstanceOf(AbstractArrowInvoker.class, EntityType.f_20548_.m_20615_(Game.level()));
        // The same path as Game.CONFIG. The file must have been written during start, before any
        // test edits it.
        assertTrue(Files.isRegularFile(Path.of("config", "enchant_evolution-common.toml")));
    }
}

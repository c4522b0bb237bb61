/*
 * Looks up the mod's creative tab in a built-in registry by the id "main" and builds its contents
 * before reading them. It then checks the tab's title and its exact item list, the glint of two
 * stacks and the stone's tooltip, read for Connection.clientPlayer().
 */
package com.Torvoza.enchant_evolution.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.EnchantEvolutionMod;
import com.Torvoza.enchant_evolution.Game;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;
import standin.Connection;

/** The creative tab lists altar, essence and respec stone; essence and stone glint; the stone's tooltip. */
class CreativeTabTest {
    @Test
    void tabListsTheItemsAndTheStoneGlintsWithItsTooltip() {
        // The result is dropped; the call only has to come before the registry lookup.
        Game.level();
        CreativeModeTab tab = BuiltInRegistries.f_279662_.m_7745_(EnchantEvolutionMod.id("main"));
        // The contents are built with default parameters before getDisplayItems is read below, so
        // the comparison there depends on this call.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters());
        assertEquals("Enchant Evolution", tab.m_40786_().getString());
        List<Item> items = List.of(ModItems.DIVINE_ALTAR.get(), ModItems.ENCHANT_ESSENCE.get(), ModItems.DIVINE_RESPEC_STONE.get());
        // List.equals is order-sensitive and counts entries, so an extra item or a swapped pair
        // fails the test.
        assertEquals(items, tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList());

        assertTrue(new ItemStack(ModItems.ENCHANT_ESSENCE.get()).m_41790_());
        ItemStack stone = new ItemStack(ModItems.DIVINE_RESPEC_STONE.get());
        assertTrue(stone.m_41790_());
        // Exactly two lines, name first, compared through getString, so the lines' styling is not
        // checked.
        assertEquals(List.of("Divine Respec Stone", "Smithing template: removes every evolution from an item"),
                stone.m_41651_(Connection.clientPlayer(), TooltipFlag.f_256752_).stream().map(Component::getString).toList());
    }
}

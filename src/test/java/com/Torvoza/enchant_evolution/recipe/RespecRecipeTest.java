/*
 * Checks the respec recipe, looked up by the mod id "divine_respec_stone": a stack with two
 * evolutions and nothing in the addition slot is accepted, and its result loses both evolutions
 * but keeps its enchantment. Three rejected cases follow, each changing one condition: no
 * evolutions, a filled addition slot, and allowRespec switched off in the config text.
 */
package com.Torvoza.enchant_evolution.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.EnchantEvolutionMod;
import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.integration.SharpnessEvolution;
import com.Torvoza.enchant_evolution.registry.ModItems;


import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Divine Respec Stone clears an item's evolutions at a smithing table. */
class RespecRecipeTest {
    /**
     * JUnit runs this even when an assertion fails, so the allowRespec edit never carries over
     * into later tests.
     */
    @AfterEach
    void restoreConfig() throws Exception {
        Game.resetConfig();
    }

    /**
     * The stone always goes in the first slot, followed by base and addition, so every case here
     * differs only in the last two slots.
     */
    private static Container smithing(ItemStack base, ItemStack addition) {
        return new SimpleContainer(new ItemStack(ModItems.DIVINE_RESPEC_STONE.get()), base, addition);
    }

    @Test
    void stoneClearsEvolutionsOnlyWhenAllowedEvolvedAndAdditionEmpty() throws Exception {
        ServerLevel level = Game.level();
        // The unchecked cast lets the recipe be called with the plain three-slot container built
        // by smithing.
        Recipe<Container> recipe = (Recipe<Container>) Host.recipes().get(EnchantEvolutionMod.id("divine_respec_stone"));
        ItemStack plain = Game.enchanted(Items.f_42388_, Enchantments.f_44977_, 5);
        // evolved is made from plain before any evolution is added, so plain stays free of
        // evolutions for the "no evolution" case below.
        ItemStack evolved = plain.m_41777_();
        EvolutionData.put(evolved, SharpnessEvolution.PATH_ID, SharpnessEvolution.EXECUTION, 2);
        // A second evolution on another path means one cleared path is not enough: every path must
        // go.
        EvolutionData.put(evolved, new ResourceLocation("minecraft", "looting"), "xp_plunder", 1);

        // The same table is checked again after the config edit, so only the config differs
        // between the accepted case and the rejected one.
        Container table = smithing(evolved, ItemStack.f_41583_);
        assertTrue(recipe.m_5818_(table, level));
        ItemStack out = recipe.m_5874_(table, new RegistryAccess() {});
        assertFalse(EvolutionData.hasAny(out));
        // The level-5 enchantment set at the start must survive, so only the evolution data is
        // removed.
        assertEquals(5, EnchantmentHelper.m_44843_(Enchantments.f_44977_, out));
        // The input must still carry its evolution after the result is made, so the result is not
        // produced by changing the input in place.
        assertTrue(EvolutionData.has(evolved, SharpnessEvolution.PATH_ID));

        assertFalse(recipe.m_5818_(smithing(plain, ItemStack.f_41583_), level), "no evolution");
        assertFalse(recipe.m_5818_(smithing(evolved, new ItemStack(Items.f_42616_)), level), "addition filled");
        // This needs the config text to contain "allowRespec = true" exactly; otherwise replace
        // changes nothing and the next assertion fails.
        Game.editConfig(text -> text.replace("allowRespec = true", "allowRespec = false"));
        assertFalse(recipe.m_5818_(table, level), "respec forbidden");
    }
}

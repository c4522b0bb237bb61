/*
 * Registers RespecRecipe's serializer under the id respec in the mod namespace, and
 * RespecRecipe.m_7707_ returns this entry, so recipe data that names enchant_evolution:respec is
 * read through RespecRecipe.Serializer.
 */
package com.Torvoza.enchant_evolution.registry;

import com.Torvoza.enchant_evolution.recipe.RespecRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipes {
    private ModRecipes() {}

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "enchant_evolution");

    public static final RegistryObject<RecipeSerializer<?>> RESPEC_SERIALIZER =
            SERIALIZERS.register("respec", RespecRecipe.Serializer::new);
}

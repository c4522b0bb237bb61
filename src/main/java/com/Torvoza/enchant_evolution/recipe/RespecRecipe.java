/*
 * Defines a smithing recipe that clears all evolution data from an item. It matches a divine
 * respec stone in the template slot, a non-empty base that EvolutionData.hasAny accepts, and an
 * empty addition slot, then returns a stack built from the base with every evolution path removed.
 * Matching fails outright while EvoConfig.allowRespec() is false. The serializer builds the recipe
 * from its id alone, reading nothing from JSON or the buffer and writing nothing.
 */
package com.Torvoza.enchant_evolution.recipe;

import com.Torvoza.enchant_evolution.config.EvoConfig;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModItems;
import com.Torvoza.enchant_evolution.registry.ModRecipes;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.level.Level;

public final class RespecRecipe implements SmithingRecipe {
    private final ResourceLocation id;

    public RespecRecipe(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        if (!EvoConfig.allowRespec()) {
            return false;
        }

        // Slots 0, 1 and 2 are taken as template, base and addition, the same three roles that the
        // single-stack tests further down check one at a time.
        ItemStack template = container.m_8020_(0);
        ItemStack base = container.m_8020_(1);
        ItemStack addition = container.m_8020_(2);

        return template.m_150930_(ModItems.DIVINE_RESPEC_STONE.get())
                && !base.m_41619_()
                && EvolutionData.hasAny(base)
                && addition.m_41619_();
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        ItemStack out = container.m_8020_(1).m_41777_();
        out.m_41764_(1);

        // Clear all evolution data
        for (ResourceLocation path : EvolutionData.readAll(out).keySet()) {
            EvolutionData.remove(out, path);
        }

        return out;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    /**
     * This and the two tests after it repeat the template, base and addition conditions of
     * m_5818_, but without the config check.
     */
    @Override
    public boolean m_266166_(ItemStack stack) {
        return stack.m_150930_(ModItems.DIVINE_RESPEC_STONE.get());
    }

    @Override
    public boolean m_266343_(ItemStack stack) {
        return !stack.m_41619_() && EvolutionData.hasAny(stack);
    }

    @Override
    public boolean m_266253_(ItemStack stack) {
        return stack.m_41619_();
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.RESPEC_SERIALIZER.get();
    }

    @Override
    public RecipeType<SmithingRecipe> m_6671_() {
        return RecipeType.f_44113_;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    public static final class Serializer implements RecipeSerializer<RespecRecipe> {
        @Override
        public RespecRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new RespecRecipe(id);
        }

        @Nullable
        @Override
        public RespecRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            return new RespecRecipe(id);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, RespecRecipe recipe) {
            // Nothing to write
        }
    }
}

// Stand-in for Minecraft's net.minecraft.world.item.crafting.SmithingRecipe, holding only what the mod uses.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** A smithing table recipe: slot 0 template, slot 1 base, slot 2 addition. */
public interface SmithingRecipe extends Recipe<net.minecraft.world.Container> {
    @Override
    default RecipeType<?> m_6671_() {
        return RecipeType.f_44113_;
    }

    @Override
    default boolean m_8004_(int width, int height) {
        return width >= 3 && height >= 1;
    }

    /** isTemplateIngredient */
    boolean m_266166_(ItemStack stack);

    /** isBaseIngredient */
    boolean m_266343_(ItemStack stack);

    /** isAdditionIngredient */
    boolean m_266253_(ItemStack stack);
}

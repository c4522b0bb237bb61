// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType, holding only what the mod uses.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * Nothing is registered under this id here, unlike Minecraft, which puts the type in its
     * recipe-type registry.
     */
    RecipeType<SmithingRecipe> f_44113_ = m_44119_("smithing");

    /** simple: a type named by its id */
    static <T extends Recipe<?>> RecipeType<T> m_44119_(String id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }
}

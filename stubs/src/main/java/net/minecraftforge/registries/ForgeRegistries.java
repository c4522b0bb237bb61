// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries, holding only what the mod uses.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Forge's views of the vanilla registries: the same objects as BuiltInRegistries. */
public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = forge(BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<Item> ITEMS = forge(BuiltInRegistries.f_257033_);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = forge(BuiltInRegistries.f_256974_);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = forge(BuiltInRegistries.f_256951_);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = forge(BuiltInRegistries.f_257049_);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = forge(BuiltInRegistries.f_256769_);

    private ForgeRegistries() {}

    /**
     * This is a plain cast: in Forge these are separate ForgeRegistry objects, not the vanilla
     * Registry instances cast to another type.
     */
    private static <T> IForgeRegistry<T> forge(Registry<T> registry) {
        return (IForgeRegistry<T>) registry;
    }
}

// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries, holding only what the mod uses.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The game's registries, in the order the host fires their registration: blocks, items, then the rest. */
public final class BuiltInRegistries {
    /** REGISTRY: the registries by name. */
    public static final Registry<Registry<?>> f_257047_ = new MappedRegistry<>(Registries.createRegistryKey("root"));
    /**
     * Each registry starts empty here, while Minecraft fills its built-in registries with the
     * vanilla entries during bootstrap, so a defaulted lookup there finds the default entry.
     */
    public static final DefaultedRegistry<Block> f_256975_ = add(new DefaultedRegistry<>("minecraft:air", Registries.createRegistryKey("block")));
    public static final DefaultedRegistry<Item> f_257033_ = add(new DefaultedRegistry<>("minecraft:air", Registries.createRegistryKey("item")));
    public static final DefaultedRegistry<EntityType<?>> f_256780_ = add(new DefaultedRegistry<>("minecraft:pig", Registries.createRegistryKey("entity_type")));
    public static final Registry<MobEffect> f_256974_ = add(new MappedRegistry<>(Registries.createRegistryKey("mob_effect")));
    public static final Registry<Enchantment> f_256876_ = add(new MappedRegistry<>(Registries.createRegistryKey("enchantment")));
    public static final Registry<Attribute> f_256951_ = add(new MappedRegistry<>(Registries.createRegistryKey("attribute")));
    public static final Registry<BlockEntityType<?>> f_257049_ = add(new MappedRegistry<>(Registries.createRegistryKey("block_entity_type")));
    public static final Registry<RecipeSerializer<?>> f_256769_ = add(new MappedRegistry<>(Registries.createRegistryKey("recipe_serializer")));
    public static final Registry<CreativeModeTab> f_279662_ = add(new MappedRegistry<>(Registries.f_279569_));

    private BuiltInRegistries() {}

    private static <T, R extends Registry<T>> R add(R registry) {
        ResourceKey<? extends Registry<T>> key = registry.m_123023_();
        return Registry.m_122965_(f_257047_, key.m_135782_(), registry);
    }
}

// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry, holding only what the mod uses.
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Forge's view of a registry; the stand-in's registries (MappedRegistry) are both. */
public interface IForgeRegistry<V> {
    @Nullable
    ResourceLocation getKey(V value);

    @Nullable
    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);
}

// Stand-in for Minecraft's net.minecraft.core.MappedRegistry, holding only what the mod uses.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

/** Ids to values and back, in registration order; also Forge's view of the same registry. */
public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * No frozen check here, though Minecraft's registry refuses new entries once it is frozen;
     * duplicate ids and duplicate values still throw.
     */
    synchronized void put(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.m_135782_());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.m_135782_());
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Override
    @Nullable
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    @Override
    @Nullable
    public T m_7745_(@Nullable ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Set<ResourceLocation> m_6566_() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        return m_7981_(value);
    }

    @Override
    @Nullable
    public T getValue(ResourceLocation id) {
        return m_7745_(id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return m_7804_(id);
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}

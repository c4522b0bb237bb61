// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent, holding only what the mod uses.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Posted on each mod bus once per registry; entries registered for that registry are stored. */
public class RegisterEvent extends net.minecraftforge.eventbus.api.Event {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) { this.registry = registry; }
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.m_123023_(); }

    /** Registers the supplied value when registryKey is this event's registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) { if (registryKey == registry.m_123023_()) Registry.m_122965_((Registry<T>) registry, name, valueSupplier.get()); }
}

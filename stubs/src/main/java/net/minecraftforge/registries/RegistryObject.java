// Stand-in for Forge's net.minecraftforge.registries.RegistryObject, holding only what the mod uses.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** A name in a registry; get() reads the registry and fails until the entry is registered, as in Forge. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final IForgeRegistry<? super T> registry;

    private RegistryObject(ResourceLocation name, IForgeRegistry<? super T> registry) {
        this.name = name;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) { return new RegistryObject<>(name, registry); }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (!registry.containsKey(name)) throw new NullPointerException("Registry Object not present: " + name);
        return (T) registry.getValue(name);
    }

    public ResourceLocation getId() { return name; }
}

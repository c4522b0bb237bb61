// Stand-in for Minecraft's net.minecraft.core.registries.Registries, holding only what the mod uses.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

public final class Registries {
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = createRegistryKey("creative_mode_tab");

    private Registries() {}

    static <T> ResourceKey<Registry<T>> createRegistryKey(String name) {
        return ResourceKey.m_135788_(new ResourceLocation(name));
    }
}

// Stand-in for Minecraft's net.minecraft.core.RegistryAccess, holding only what the mod uses.
package net.minecraft.core;

public interface RegistryAccess {
}

// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.NumberProvider, holding only what the mod uses.
package net.minecraft.world.level.storage.loot.providers.number;

/** A loot number (kept as data: ConstantValue or UniformGenerator). */
public interface NumberProvider {
}

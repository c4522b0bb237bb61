// Stand-in for Minecraft's net.minecraft.world.entity.SpawnGroupData, holding only what the mod uses.
package net.minecraft.world.entity;

/** Data shared by the mobs of one spawn group. */
public interface SpawnGroupData {
}

// Stand-in for Minecraft's net.minecraft.world.entity.MobSpawnType, holding only what the mod uses.
package net.minecraft.world.entity;

public enum MobSpawnType {
    /**
     * The game's enum has many more values than CONVERSION.
     */
    CONVERSION
}

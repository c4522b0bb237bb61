// Stand-in for Minecraft's net.minecraft.world.level.block.RenderShape, holding only what the mod uses.
package net.minecraft.world.level.block;

/** How the level draws a block: not at all (its block entity renderer may), or as its block model. */
public enum RenderShape {
    /**
     * Minecraft also has ENTITYBLOCK_ANIMATED.
     */
    INVISIBLE,
    MODEL
}

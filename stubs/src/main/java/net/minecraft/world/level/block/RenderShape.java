// Stand-in for Minecraft's net.minecraft.world.level.block.RenderShape, holding only what the mod uses.
package net.minecraft.world.level.block;

/** How the level draws a block: not at all, as its block model, or by its block entity renderer alone. */
public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}

// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart, holding only what the mod uses.
package net.minecraft.client.model.geom;

/** A baked layer: no geometry (no rendering). */
public final class ModelPart {
}

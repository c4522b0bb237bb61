// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayers, holding only what the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    public static final ModelLayerLocation f_171271_ = new ModelLayerLocation(new ResourceLocation("minecraft", "book"), "main"); // BOOK

    private ModelLayers() {
    }
}

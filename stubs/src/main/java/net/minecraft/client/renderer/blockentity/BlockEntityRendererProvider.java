// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider, holding only what the mod uses.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context context);

    class Context {
        /**
         * Ignores the layer and returns an empty part, where Minecraft bakes that layer's model.
         */
        public ModelPart m_173582_(ModelLayerLocation layer) {
            return new ModelPart();
        }
    }
}

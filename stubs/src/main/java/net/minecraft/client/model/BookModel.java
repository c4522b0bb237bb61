// Stand-in for Minecraft's net.minecraft.client.model.BookModel, holding only what the mod uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

public class BookModel {
    /** No geometry to keep: the stand-in renders nothing. */
    public BookModel(ModelPart root) {
    }

    /** Poses the pages and cover; no geometry to pose here. */
    public void m_102292_(float time, float rightPageFlip, float leftPageFlip, float bookOpen) {
    }

    /** Draws nothing (no rendering). */
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
    }
}

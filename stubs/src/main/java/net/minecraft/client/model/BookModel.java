// Stand-in for Minecraft's net.minecraft.client.model.BookModel, holding only what the mod uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import org.joml.Matrix4f;

public class BookModel {
    /** No geometry to keep. */
    public BookModel(ModelPart root) {
    }

    /** Poses the pages and cover; no geometry to pose here. */
    public void m_102292_(float time, float rightPageFlip, float leftPageFlip, float bookOpen) {
    }

    /** The vanilla book's boxes: two lids, the seam, two page blocks, two flipping pages. */
    private static final int BOXES = 7;

    /** Sends the book's faces (six quads a box) to the consumer; with no geometry kept, every vertex sits at the pose's origin. */
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        for (int v = 0; v < BOXES * 6 * 4; v++)
            consumer.m_252986_(pose, 0, 0, 0).m_85950_(red, green, blue, alpha).m_7421_(0, 0).m_86008_(packedOverlay)
                    .m_85969_(packedLight).m_5601_(0, 1, 0).m_5752_();
    }
}

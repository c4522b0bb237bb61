// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource, holding only what the mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Draws nothing: counts the vertices ended per render type since the last endBatch. */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, Integer> vertices = new LinkedHashMap<>();
        /** Vertex counts of the last flushed batch. */
        public final Map<RenderType, Integer> lastBatch = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            vertices.putIfAbsent(type, 0);
            return new VertexConsumer() {
                // Each attribute call ignores its arguments; only m_5752_ counts, one per vertex.
                public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { return this; }
                public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }
                public VertexConsumer m_7421_(float u, float v) { return this; }
                public VertexConsumer m_86008_(int overlay) { return this; }
                public VertexConsumer m_85969_(int light) { return this; }
                public VertexConsumer m_5601_(float x, float y, float z) { return this; }
                public void m_5752_() { vertices.merge(type, 1, Integer::sum); }
            };
        }

        /**
         * This draws nothing, unlike Minecraft's endBatch.
         */
        public void m_109911_() {
            lastBatch.clear();
            lastBatch.putAll(vertices);
            vertices.clear();
        }
    }
}

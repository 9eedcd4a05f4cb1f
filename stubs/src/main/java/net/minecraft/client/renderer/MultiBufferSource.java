// Stand-in for Minecraft 1.20.1's MultiBufferSource (client): buffers by render layer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Host: hands out a sink that drops every vertex. */
    class BufferSource implements MultiBufferSource {
        /**
         * Every vertex is dropped, unlike Minecraft's, which buffers them per layer for drawing.
         */
        private static final VertexConsumer DISCARD = new VertexConsumer() {
            public VertexConsumer m_5483_(double x, double y, double z) { return this; }
            public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
            public VertexConsumer m_7421_(float u, float v) { return this; }
            public VertexConsumer m_7122_(int u, int v) { return this; }
            public VertexConsumer m_7120_(int u, int v) { return this; }
            public VertexConsumer m_5601_(float x, float y, float z) { return this; }
            public void m_5752_() {}
            public void m_7404_(int r, int g, int b, int a) {}
            public void m_141991_() {}
        };

        @Override
        public VertexConsumer m_6299_(RenderType type) { return DISCARD; }

    }
}

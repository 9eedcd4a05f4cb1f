// Stand-in for Minecraft 1.20.1's VertexConsumer (client): the vertex sink's calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_7122_(int u, int v);

    VertexConsumer m_7120_(int u, int v);

    VertexConsumer m_5601_(float x, float y, float z);

    void m_5752_();

    void m_7404_(int red, int green, int blue, int alpha);

    void m_141991_();

    default VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return m_6122_((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255));
    }

    /** The whole vertex at once, as models emit it. */
    default void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha,
                         float u, float v, int overlay, int light, float nx, float ny, float nz) {
        m_5483_(x, y, z);
        m_85950_(red, green, blue, alpha);
        m_7421_(u, v);
        m_7122_(overlay & 0xFFFF, overlay >> 16 & 0xFFFF);
        m_7120_(light & 0xFFFF, light >> 16 & 0xFFFF);
        m_5601_(nx, ny, nz);
        m_5752_();
    }
}

/*
 * Wraps a buffer source so every colour written through it is turned to sepia while everything
 * else passes through. Each buffer requested gets its own Sepia wrapper around the delegate's
 * buffer; integer colours are remapped directly, and float colours are scaled to 0-255, remapped
 * and scaled back. Alpha is never changed.
 */
package net.solnomex.beasts_and_bounties.feature.bounty.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/** Wraps a buffer source so every vertex colour passed through it is turned to sepia. */
final class SepiaBufferSource implements MultiBufferSource {
    /**
     * Every buffer handed out comes from this source.
     */
    private final MultiBufferSource delegate;

    SepiaBufferSource(final MultiBufferSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public VertexConsumer m_6299_(final RenderType type) {
        return new Sepia(delegate.m_6299_(type));
    }

    /** The classic sepia matrix; each channel is clamped to 0-255. Alpha passes unchanged. */
    static int sepiaRed(final int r, final int g, final int b) {
        // White (255, 255, 255) gives 1.351 × 255 = 344.5, clamped to 255.
        return clamp(0.393 * r + 0.769 * g + 0.189 * b);
    }

    static int sepiaGreen(final int r, final int g, final int b) {
        return clamp(0.349 * r + 0.686 * g + 0.168 * b);
    }

    static int sepiaBlue(final int r, final int g, final int b) {
        // White gives 0.937 × 255 = 238.9, rounded to 239, so white becomes (255, 255, 239).
        return clamp(0.272 * r + 0.534 * g + 0.131 * b);
    }

    private static int clamp(final double channel) {
        // Only the top is clamped: with non-negative channels every weight is positive, so the sum
        // cannot fall below zero.
        return (int) Math.min(255, Math.round(channel));
    }

    /**
     * Forwards each call to the wrapped consumer, tinting only colour values.
     */
    private static final class Sepia implements VertexConsumer {
        private final VertexConsumer inner;

        Sepia(final VertexConsumer inner) {
            this.inner = inner;
        }

        @Override
        public VertexConsumer m_5483_(final double x, final double y, final double z) {
            inner.m_5483_(x, y, z);
            // Returns the wrapper rather than the inner consumer's result, so a chained colour
            // call that follows still goes through the tint.
            return this;
        }

        @Override
        public VertexConsumer m_6122_(final int red, final int green, final int blue, final int alpha) {
            inner.m_6122_(sepiaRed(red, green, blue), sepiaGreen(red, green, blue), sepiaBlue(red, green, blue), alpha);
            return this;
        }

        @Override
        public VertexConsumer m_7421_(final float u, final float v) {
            inner.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7122_(final int u, final int v) {
            inner.m_7122_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7120_(final int u, final int v) {
            inner.m_7120_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_5601_(final float x, final float y, final float z) {
            inner.m_5601_(x, y, z);
            return this;
        }

        @Override
        public void m_5752_() {
            inner.m_5752_();
        }

        @Override
        public void m_7404_(final int red, final int green, final int blue, final int alpha) {
            inner.m_7404_(sepiaRed(red, green, blue), sepiaGreen(red, green, blue), sepiaBlue(red, green, blue), alpha);
        }

        @Override
        public void m_141991_() {
            inner.m_141991_();
        }

        // Models send whole vertices with float colours; those are tinted too before passing on.
        @Override
        public void m_5954_(final float x, final float y, final float z, final float red, final float green,
                            final float blue, final float alpha, final float u, final float v, final int overlay,
                            final int light, final float nx, final float ny, final float nz) {
            // Float colours are rounded to 0-255 first, so 1.0 becomes 255 and, after tinting,
            // blue comes back as 239 / 255 ≈ 0.937.
            final int r = Math.round(red * 255), g = Math.round(green * 255), b = Math.round(blue * 255);
            inner.m_5954_(x, y, z, sepiaRed(r, g, b) / 255F, sepiaGreen(r, g, b) / 255F, sepiaBlue(r, g, b) / 255F,
                    alpha, u, v, overlay, light, nx, ny, nz);
        }
    }
}

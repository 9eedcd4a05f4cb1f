// Stand-in for Minecraft 1.20.1's TextureSheetParticle (client): a sized quad with a sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
    /**
     * Uses Math.random; Minecraft sizes quads from the particle's own random source.
     */
    protected float f_107663_ = 0.1F * (float) (Math.random() * 0.5 + 0.5) * 2.0F;
    protected TextureAtlasSprite f_108321_;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    protected void m_108337_(TextureAtlasSprite sprite) { f_108321_ = sprite; }

    public void m_108335_(SpriteSet sprites) {
        if (!f_107220_) m_108337_(sprites.m_5819_(f_107224_, f_107225_));
    }


    /** Host-only: the sprite and size drawn. */
    public TextureAtlasSprite sprite() { return f_108321_; }

    public float size() { return f_107663_; }
}

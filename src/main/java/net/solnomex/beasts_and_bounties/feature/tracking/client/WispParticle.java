package net.solnomex.beasts_and_bounties.feature.tracking.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** One glowing mote of the wisp trail: stays where it is spawned and fades out. */
public final class WispParticle extends TextureSheetParticle {
    /** One second at 20 ticks per second. */
    private static final int LIFETIME_TICKS = 20;
    private static final float SIZE = 0.12F;
    /** Full block and sky light, so the wisp glows in the dark. */
    private static final int FULL_BRIGHT = 0xF000F0;

    private WispParticle(final ClientLevel level, final double x, final double y, final double z,
                         final double xd, final double yd, final double zd, final SpriteSet sprites) {
        super(level, x, y, z);
        // The speed is taken as given: the base class's random spread is not wanted here.
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        this.f_172258_ = 1.0F;
        this.f_107225_ = LIFETIME_TICKS;
        this.f_107663_ = SIZE;
        this.m_107253_(0.85F, 0.95F, 1.0F);
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Linear fade: fully opaque when spawned, gone at the end of its life.
        this.f_107230_ = Math.max(0.0F, 1.0F - (float) this.f_107224_ / this.f_107225_);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    protected int m_6355_(final float partialTick) {
        return FULL_BRIGHT;
    }

    /** Makes wisps for the registered particle type, from its sprite set. */
    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(final SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(final SimpleParticleType type, final ClientLevel level, final double x, final double y,
                                final double z, final double xd, final double yd, final double zd) {
            return new WispParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}

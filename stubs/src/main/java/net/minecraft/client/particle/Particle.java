// Stand-in for Minecraft 1.20.1's Particle (client): position, motion, age and colour; draws nothing.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1;
    protected float f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        f_107208_ = level;
        f_107209_ = f_107212_ = x;
        f_107210_ = f_107213_ = y;
        f_107211_ = f_107214_ = z;
        f_107225_ = (int) (4.0F / (float) (Math.random() * 0.9 + 0.1));
    }

    // As the real one, the given speed gets a random spread; subclasses wanting it exact set it again.
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // Only the random spread is applied; Minecraft then rescales the motion to a random speed
        // and adds 0.1 upward.
        f_107215_ = xd + (Math.random() * 2 - 1) * 0.4;
        f_107216_ = yd + (Math.random() * 2 - 1) * 0.4;
        f_107217_ = zd + (Math.random() * 2 - 1) * 0.4;
    }

    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        // Moves through blocks, ignoring f_107219_ and ground friction, unlike Minecraft's
        // collision-checked move.
        f_107212_ += f_107215_;
        f_107213_ += f_107216_;
        f_107214_ += f_107217_;
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    public abstract ParticleRenderType m_7556_();

    /**
     * Always 0; Minecraft reads the level's light at the particle's block here.
     */
    protected int m_6355_(float partialTick) { return 0; }

    public void m_107274_() { f_107220_ = true; }

    public boolean m_107276_() { return !f_107220_; }



    public void m_107253_(float r, float g, float b) {
        f_107227_ = r;
        f_107228_ = g;
        f_107229_ = b;
    }

    /** Host-only: position, alpha, age, lifetime and light as the renderer would read them. */
    public Vec3 position() { return new Vec3(f_107212_, f_107213_, f_107214_); }

    public float alpha() { return f_107230_; }

    public int age() { return f_107224_; }

    public int lifetime() { return f_107225_; }

    public int light() { return m_6355_(1.0F); }
}

// Stand-in for Minecraft 1.20.1's MobEffectInstance (host).
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    /**
     * Duration never counts down here, unlike the game, which lowers it every tick.
     */
    private final int duration;
    private final int amplifier;
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_267577_() { return duration == -1; }
}

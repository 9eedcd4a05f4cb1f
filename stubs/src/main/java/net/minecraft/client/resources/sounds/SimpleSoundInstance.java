// Stand-in for Minecraft 1.20.1's SimpleSoundInstance (client): UI sounds by event and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;

    public SimpleSoundInstance(ResourceLocation location, float volume, float pitch) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
        return m_119752_(sound.m_203334_(), pitch);
    }

    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound.m_11660_(), 0.25F, pitch);
    }

    @Override
    public ResourceLocation m_7904_() { return location; }

    /** Host-only. */
    public float volume() { return volume; }

    /** Host-only. */
    public float pitch() { return pitch; }

    @Override
    public String toString() { return location + " (pitch " + pitch + ")"; }
}

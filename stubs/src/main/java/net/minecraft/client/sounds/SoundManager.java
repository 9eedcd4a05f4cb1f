// Stand-in for Minecraft 1.20.1's SoundManager (client): records what plays.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void m_120367_(SoundInstance sound) { played.add(sound); }

    /** Host-only: every sound played so far, oldest first. */
    public List<SoundInstance> played() { return played; }
}

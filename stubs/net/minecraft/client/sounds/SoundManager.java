// Stand-in for Minecraft's SoundManager (host class, no audio): keeps what plays and what was started.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    public final List<SoundInstance> playing = new ArrayList<>();
    public final List<SoundInstance> started = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        if (!sound.m_7767_()) return;
        playing.add(sound);
        started.add(sound);
    }

    /** Ticks every tickable sound; drops the stopped ones, and those that do not loop: with no audio to time
     *  them, their one play is over by the next tick. */
    public void tick() {
        for (SoundInstance s : List.copyOf(playing)) {
            if (s instanceof TickableSoundInstance t) t.m_7788_();
            if (!s.isLooping() || s instanceof TickableSoundInstance t && t.isStopped()) playing.remove(s);
        }
    }
}

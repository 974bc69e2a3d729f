// Stand-in for Minecraft's AbstractSoundInstance (host class): a sound event with volume, pitch and place.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    private final SoundEvent event;
    protected float f_119573_ = 1.0f;
    protected float f_119574_ = 1.0f;
    protected double f_119575_, f_119576_, f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;

    /**
     * The source and random are ignored here, while Minecraft's version keeps both.
     */
    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) { this.event = event; }

    public SoundEvent getEvent() { return event; }

    public float getVolume() { return f_119573_; }

    public float getPitch() { return f_119574_; }

    public boolean isLooping() { return f_119578_; }
}

package com.example.hypercar.client.sound;

/**
 * Per-car client state for the engine sound scheduler.
 */
public class EngineSoundState {
    /** Latest engine-on flag seen from the entity. */
    public boolean engineOn;
    /** True while the five looping layers should be active. */
    public boolean loopsActive;
    /**
     * Ticks since engine-on, reset on each off-to-on change; drives the fade-in and the rpm follow
     * rate.
     */
    public int ticksOn;
    /**
     * Ticks since engine-off, counted only while the loops fade out.
     */
    public int ticksOff;
    /** Smoothed RPM used by the sound layers. */
    public float rpm;
    /** 0..1 fade over ticksOff while shutting down. */
    public float masterFade = 1f;

    public EngineSoundState(boolean engineOn) {
        this.engineOn = engineOn;
    }
}

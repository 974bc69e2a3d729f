package com.example.hypercar.client.sound;

import com.example.hypercar.entity.HypercarEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Client tick-managed looping layer for one RPM band of the engine sound.
 * <p>
 * Ref pitches: idle 997 → mid 2078 → top 5200, plus a quiet high layer and a sub bass layer.
 */
public class EngineLoopSound extends AbstractTickableSoundInstance {

    /** Master gain for all engine layers. */
    public static final float MASTER_VOLUME = 1.0f;
    /** Volume scale while the local player rides this car. */
    public static final float DRIVER_VOLUME_SCALE = 0.75f;
    public static final float HIGH_LAYER_VOLUME = 0.28f;
    public static final float SUB_LAYER_VOLUME = 0.55f;

    /**
     * Layer pitch is rpm / refRpm, so MID plays at pitch 2.0 at 4156 rpm.
     */
    public enum Layer {
        IDLE(997f),
        MID(2078f),
        TOP(5200f),
        /** Very quiet — high revs only. */
        HIGH(5161f),
        /** Bass fill under all bands. */
        SUB(903f);

        /** RPM at which the layer pitch is 1.0. */
        public final float refRpm;

        Layer(float refRpm) {
            this.refRpm = refRpm;
        }
    }

    private final HypercarEntity car;
    private final EngineSoundState state;
    private final Layer layer;

    public EngineLoopSound(HypercarEntity car, EngineSoundState state, Layer layer, SoundEvent event) {
        super(event, SoundSource.NEUTRAL, RandomSource.m_216327_());
        this.car = car;
        this.state = state;
        this.layer = layer;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.001f;
        this.f_119574_ = 1.0f;
        this.f_119575_ = car.m_20185_();
        this.f_119576_ = car.m_20186_();
        this.f_119577_ = car.m_20189_();
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public boolean m_7767_() {
        return !car.m_20067_();
    }

    @Override
    public void m_7788_() {
        // loopsActive is shared by all five layers of one car, so clearing it stops every layer on
        // its next tick.
        if (car.m_213877_() || !state.loopsActive) {
            m_119609_();
            return;
        }
        f_119575_ = car.m_20185_();
        f_119576_ = car.m_20186_();
        f_119577_ = car.m_20189_();

        float rpm = state.rpm;
        // Full idle until 1200 rpm, crossfading into mid by 1900.
        float idle  = 1f - smooth(1200f, 1900f, rpm);
        // Bands overlap, so the weights need not sum to 1: at 1500 rpm idle ≈ 0.61 and mid ≈ 0.68.
        float mid   = smooth(1000f, 1800f, rpm) * (1f - smooth(3000f, 4300f, rpm));
        float top   = smooth(2800f, 4200f, rpm);
        float high  = smooth(4200f, 6000f, rpm) * HIGH_LAYER_VOLUME;
        // Sub never drops below 0.55 × 0.55 ≈ 0.30 and reaches 0.55 from 3000 rpm.
        float sub = SUB_LAYER_VOLUME * (0.55f + 0.45f * smooth(800f, 3000f, rpm));
        float w = switch (layer) {
            case IDLE -> idle;
            case MID -> mid;
            case TOP -> top;
            case SUB -> sub;
            case HIGH -> high;
        };

        // Silent for the first 34 ticks after engine-on, full volume by tick 64.
        float fadeInFactor = Mth.m_14036_((state.ticksOn - 34) / 30f, 0f, 1f);
        var mc = Minecraft.m_91087_();
        boolean playerInCar = mc.f_91074_ != null && mc.f_91074_.m_20202_() == car;
        float driverScale = playerInCar ? DRIVER_VOLUME_SCALE : 1f;
        // Kept at 0.0001 or more even when the layer weight is 0.
        f_119573_ = Math.max(0.0001f,
                w * fadeInFactor * state.masterFade * MASTER_VOLUME * driverScale);

        // Re-pitch against this layer's own reference RPM.
        // SUB follows the rpm with a flattened ratio.
        if (layer == Layer.SUB) {
            // Flattened: ratio 1 (903 rpm) gives 0.7, ratio 2 (1806 rpm) gives 1.05.
            float ratio = rpm / layer.refRpm;
            f_119574_ = Mth.m_14036_(0.7f + (ratio - 1f) * 0.35f, 0.6f, 1.5f);
        } else {
            f_119574_ = Mth.m_14036_(rpm / layer.refRpm, 0.5f, 2.0f);
        }
    }

    /**
     * Smoothstep from a to b; a must differ from b or the division fails.
     */
    private static float smooth(float a, float b, float x) {
        float t = Mth.m_14036_((x - a) / (b - a), 0f, 1f);
        return t * t * (3f - 2f * t);
    }
}

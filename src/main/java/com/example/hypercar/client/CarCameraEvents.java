package com.example.hypercar.client;

import com.example.hypercar.entity.CarSpec;
import com.example.hypercar.entity.HypercarEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Camera effects while riding a hypercar: an FOV kick and a continuous
 * shake driven by speed, slip, crashes and acceleration.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CarCameraEvents {

    private CarCameraEvents() {}

    /**
     * Returns the car the local player rides, or null with no player or a vehicle that is not a
     * hypercar.
     */
    private static HypercarEntity ridden() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ != null && mc.f_91074_.m_20202_() instanceof HypercarEntity car
                ? car : null;
    }

    /** Adds a fixed offset plus the car's interpolated FOV kick. */
    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov event) {
        HypercarEntity car = ridden();
        // Only acts when the event's FOV came from the configured setting; other FOV computations
        // are left unchanged.
        if (car == null || !event.usedConfiguredFov()) return;
        float pt = (float) event.getPartialTick();
        float kick = Mth.m_14179_(pt, car.fovKickO, car.fovKick);
        event.setFOV(event.getFOV() + CarSpec.FOV_BASE_BONUS + kick);
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        HypercarEntity car = ridden();
        Minecraft mc = Minecraft.m_91087_();

        if (car == null || mc.f_91073_ == null) {
            return;
        }
        float pt = (float) event.getPartialTick();
        // Ticks plus partial tick, so the wobble phase moves smoothly between ticks; 0.55 slows
        // the wobble sines below.
        double t = (mc.f_91073_.m_46467_() + pt) * 0.55;

        // Motion amount: rises with speed and with slip.
        float speedFrac = Mth.m_14036_(Math.abs(car.getSpeedBpt()) / (float) HypercarEntity.MAX_SPEED, 0f, 1f);
        // speedFrac reaches 1 at 4.93 blocks per tick; smooth() keeps amp at 0 below 30% of that
        // and eases to 0.55 at full speed. Example: speedFrac 0.65 gives t 0.5, so amp 0.275.
        float amp = smooth(0.30f, 1.0f, speedFrac) * CarSpec.SHAKE_MAX_DEG;
        float slip = Mth.m_14179_(pt, car.slipAnimO, car.slipAnim);
        // Slip adds at most 0.35, so the wobble amplitude peaks at 0.9.
        amp += Math.min(Math.abs(slip), 1f) * 0.35f;

        // Asynchronous sine blends -> organic wobble.
        float roll = (float) (Math.sin(t * 1.9) * 0.6 + Math.sin(t * 3.3 + 1.3) * 0.4) * amp;
        float pitch = (float) (Math.sin(t * 2.3 + 0.7) * 0.6 + Math.sin(t * 4.1) * 0.4) * amp * 0.70f;
        float yaw = (float) (Math.sin(t * 2.9 + 2.0)) * amp * 0.30f;

        // Collision / wreck shake: a short energetic jolt on top.
        float shake = Mth.m_14179_(pt, car.crashShakeO, car.crashShake);
        // Interpolated shake at or below 0.02 adds no jolt.
        if (shake > 0.02f) {
            double st = mc.f_91073_.m_46467_() + pt;
            roll += (float) Math.sin(st * 1.7) * shake * 5.0f;
            pitch += (float) Math.sin(st * 2.3 + 1.0) * shake * 4.0f;
            yaw += (float) Math.sin(st * 1.3 + 2.0) * shake * 2.5f;
        }

        // Longitudinal dip (nose/squat) and lateral lean into corners.
        float accelNorm = Mth.m_14179_(pt, car.accelO, car.accel) / 0.045f;
        // Normalised by 0.045 and clamped to -1..1.2, so pitch shifts by at most 2.4 degrees one
        // way and 2.88 the other.
        float dip = Mth.m_14036_(accelNorm, -1f, 1.2f) * CarSpec.ACCEL_PITCH_DEG;
        pitch -= dip;
        roll -= slip * CarSpec.DRIFT_ROLL_DEG;

        // Offsets are added to the angles the event already holds, so earlier listeners' changes
        // are kept.
        event.setRoll(event.getRoll() + roll);
        event.setPitch(event.getPitch() + pitch);
        event.setYaw(event.getYaw() + yaw);
    }

    /**
     * Smoothstep: maps x in [a, b] to t in 0..1 and returns 3t²-2t³; a must differ from b.
     */
    private static float smooth(float a, float b, float x) {
        float t = Mth.m_14036_((x - a) / (b - a), 0f, 1f);
        return t * t * (3f - 2f * t);
    }
}

package com.example.hypercar.entity;

/**
 * Shared constants for the car model, hitbox, camera and handling effects.
 *
 * Car-local axes (vehicle forward = +Z, yaw 0):
 *   +Z = front of the car, -Z = rear, +X = car's LEFT, +Y = up.
 */
public final class CarSpec {
    /**
     * Holder for constants only; the private constructor keeps it from being instantiated.
     */
    private CarSpec() {}

    // ===== Size / scale =====================================================

    /** Uniform scale applied to the whole car body. */
    public static final float SCALE = 1.4f;

    /** Collision box in blocks. */
    public static final float HITBOX_WIDTH = 2.8f;
    public static final float HITBOX_HEIGHT = 1.5f;

    // ===== Eye point ========================================================

    /** Driver eye position, car-local, in blocks. */
    public static final double EYE_X = 0.5432f;
    /**
     * The eye offsets are float literals widened to double, so each holds the nearest float value,
     * not the exact decimal written.
     */
    public static final double EYE_Y = 1.2607f;
    public static final double EYE_Z = 0.0476f;

    /** Vanilla standing eye height of the player. */
    public static final double PLAYER_EYE_HEIGHT = 1.62;

    // ===== Wheels / steering ================================================

    /** Wheel spin in degrees per block travelled. */
    public static final float WHEEL_DEG_PER_BLOCK = 128f;

    /** Maximum road-wheel steering angle (degrees). */
    public static final float MAX_STEER_DEG = 30f;

    /** Steering-wheel rotation at full lock (degrees). */
    public static final float STEER_WHEEL_LOCK_DEG = 270f;

    // ===== Gullwing doors ===================================================

    /** Door opening angle (degrees). */
    public static final float DOOR_ANGLE_DEG = 62f;
    /** Extra outward offset of an open door. */
    public static final float DOOR_OUTWARD = 0.12f;

    // ===== Collision probes =================================================

    /** Body-footprint probe points as car-local coordinate pairs. */
    public static final double[][] PROBES = {
        {+3.1, -1.15}, {+3.1, 0}, {+3.1, +1.15},
        {+1.6, -1.45}, {+1.6, +1.45},
        {-3.1, -1.15}, {-3.1, 0}, {-3.1, +1.15},
        {-1.6, -1.45}, {-1.6, +1.45},
    };
    /** Probe Y band (start and end height). */
    public static final double PROBE_Y0 = 1.05, PROBE_Y1 = 1.45;

    // ===== Cinematics tuning ================================================

    /** FOV bonus at top speed (degrees). */
    public static final float FOV_SPEED_BONUS = 32f;
    /** Constant FOV bonus while seated (degrees). */
    public static final float FOV_BASE_BONUS = 6f;
    /** Extra FOV kick while accelerating (degrees). */
    public static final float FOV_ACCEL_KICK = 5f;
    /** Seated camera push-back distance in blocks. */
    public static final float PUSH_BACK_BLOCKS = 0.20f;
    /** Max weight-transfer pitch under full accel/brake (degrees). */
    public static final float ACCEL_PITCH_DEG = 2.4f;
    /** Maximum engine-rumble shake amplitude (degrees). */
    public static final float SHAKE_MAX_DEG = 0.55f;
    /** Drift/slide roll lean (degrees). */
    public static final float DRIFT_ROLL_DEG = 5f;
}

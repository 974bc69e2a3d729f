/*
 * Simulates a drivable two-seat car as an entity whose physics runs only on the server. The server
 * tick reads a rider-supplied input bitmask and integrates speed, steering yaw, sideways slip and
 * vertical velocity. It then moves the body, using footprint probes and a manual ledge climb, and
 * turns blocked moves into crash rebounds and free moves into hits on living entities. Results are
 * published through synced data fields, which the client tick reads for wheel, door and camera
 * animation and tire smoke, while position arrives through a three-step interpolation. Boarding is
 * delayed: an interaction stores the player and a countdown with the door held open, and a later
 * server tick mounts them. When damage drains health, or a player takes the alternate interaction
 * branch on an empty car, the car is removed and a key item carrying its color index is handed out
 * or dropped.
 */
package com.example.hypercar.entity;

import com.example.hypercar.registry.ModItems;
import com.example.hypercar.registry.ModSounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Fields under the server header are written by serverTick and the server-side interaction,
 * boarding and damage paths. Fields under the client headers are written by clientTick, m_6453_
 * and the event handler m_7822_.
 */
public class HypercarEntity extends Entity {

    // ---- Physics ----
    public static final double MAX_SPEED = 4.93;  // blocks/tick
    /**
     * Reverse throttle stops building at -MAX_REVERSE. A crash rebound can push speed further
     * negative; such speed is damped by 0.9 per tick and hard-clamped at three times this value,
     * -1.35.
     */
    public static final double MAX_REVERSE = 0.45;
    /**
     * Subtracted each tick while braking forward and added each tick when forward is held while
     * reversing. Braking from the full 4.93 takes 36 ticks, because 4.93 / 0.14 is about 35.2.
     */
    public static final double BRAKE = 0.14;
    /**
     * Without a drift, the handbrake removes this much speed per tick toward zero. This comes on
     * top of whatever the longitudinal branch did, and it never carries speed across zero.
     */
    public static final double HANDBRAKE = 0.30;
    /**
     * Gates new boarding in m_6096_, the passenger check in m_7310_ and the abort in tickBoarding.
     * Passenger index 0 is the driver seat and the driver-side door.
     */
    public static final int    SEATS = 2;

    // Crash system
    public static final double CRASH_MIN_SPEED = 0.30;
    public static final boolean EJECT_ON_CRASH = false;   // riders stay seated
    public static final double EJECT_SPEED = 2.2;
    /**
     * While this cooldown counts down, further blocked moves only halve speed and slip instead of
     * rebounding again, so holding the car against a wall does not chain crash events.
     */
    public static final int    CRASH_COOLDOWN_TICKS = 14;

    // Drift (handbrake + steering on speed)
    public static final double DRIFT_MIN_SPEED = 0.45;
    /**
     * Multiplies the per-tick yaw change while drifting, so a slide turns 1.7 times as fast as
     * normal steering at the same speed.
     */
    public static final double DRIFT_STEER_BOOST = 1.7;
    /**
     * Fraction of slip removed each tick. Slip keeps 55% of its value per tick normally and 96.5%
     * while drifting, so a drift lets slip build up over many ticks.
     */
    public static final double GRIP_NORMAL = 0.45;
    public static final double GRIP_DRIFT = 0.035;

    // Hit & run
    public static final double HIT_MIN_SPEED = 0.25;
    /**
     * Knockback strength is horizontal speed times this factor, clamped to 0.35..8. A hit at 1.0
     * blocks/tick gives strength 1.7.
     */
    public static final double HIT_KNOCKBACK = 1.7;
    /**
     * Damage is (speed - HIT_MIN_SPEED) times this factor, so a hit at 1.0 blocks/tick deals 9 and
     * one at 2.0 deals 21.
     */
    public static final double HIT_DAMAGE_FACTOR = 12.0;
    /**
     * Minimum game-time gap before the same entity id can be hit again; it is tracked per id in
     * hitStamp.
     */
    public static final int HIT_COOLDOWN_TICKS = 12;

    // Crash events / boom stages
    public static final byte EVENT_CRASH = 70;
    /**
     * Entity event ids broadcast by the server and read by m_7822_ to set camera shake. onBlocked
     * picks the heavy id when impact is at least 1.4.
     */
    public static final byte EVENT_CRASH_HEAVY = 71;
    public static final byte EVENT_BOOM = 72;
    /**
     * Starting synced health, and the upper bound applied to health loaded from saved data.
     */
    public static final float MAX_HEALTH = 100.0f;
    /**
     * Ascending forward-speed thresholds; the number reached is the boom stage, 0 to 3. They must
     * stay ascending, because checkBoom re-arms a stage by comparing against the entry of the
     * current stage.
     */
    public static final double[] BOOM_SPEEDS = {2.00, 3.20, 4.40};

    // Doors anim / open timing
    public static final int BOARD_DELAY_TICKS = 10;
    /**
     * Boarding opens the door for BOARD_DELAY_TICKS + 30 = 40 ticks, so the door stays open for
     * about 30 ticks after the mount that happens at tick 10.
     */
    public static final int DOOR_HOLD_AFTER_BOARD = 30;
    /**
     * Hold time used when a passenger leaves through m_20351_.
     */
    public static final int DOOR_HOLD_EXIT = 40;
    /**
     * Bits of the synced door mask. Door index 0, the driver side, maps to DOOR_LEFT and index 1
     * maps to DOOR_RIGHT in openDoor, tickDoors and clientTick.
     */
    public static final int DOOR_LEFT = 1;
    public static final int DOOR_RIGHT = 2;

    // Input bitmask
    public static final int INPUT_FORWARD = 1;
    /**
     * setInputs keeps only these five bits, so any other bit in a received mask is dropped.
     */
    public static final int INPUT_BACK = 2;
    public static final int INPUT_LEFT = 4;
    public static final int INPUT_RIGHT = 8;
    public static final int INPUT_HANDBRAKE = 16;

    /**
     * Indexed by the synced color index. setColorIndex and getColorRGB both clamp the index to
     * 0..8, and the default is 2.
     */
    public static final int[] COLORS = {
        0x1A1A1A, 0xF2F2F2, 0xC81414, 0x1E4FD8, 0xF0C814,
        0x1E9A32, 0xF07814, 0x7A2BC8, 0xB4B8C0
    };

    /**
     * The server writes these synced fields and the client reads them. Speed, steer and slip are
     * rounded before writing, so small per-tick changes do not alter the synced value.
     */
    private static final EntityDataAccessor<Boolean> DATA_ENGINE =
        SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_SPEED =
        SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_GEAR =
        SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_RPM =
        SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_STEER =
        SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_DOORS =
        SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_SLIP =
        SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_HEALTH =
        SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_COLOR =
        SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135028_);

    // ---- Server-side simulation state ----
    private double speed;
    /**
     * Exponentially smoothed steer input in -1..1; serverTick feeds it to DATA_STEER for body
     * roll.
     */
    private double steerSmooth;
    private double verticalVel;
    /**
     * One-shot upward velocity set by a crash. The next serverTick consumes it as that tick's
     * vertical velocity and then clears it.
     */
    private double hopVel;
    /**
     * Sideways displacement per tick, perpendicular to the heading, clamped to ±2.6. It is added
     * to the heading motion to give the drift angle.
     */
    private double slip;
    /**
     * How many BOOM_SPEEDS thresholds have already popped; it only drops one stage at a time as
     * speed falls.
     */
    private int boomStage;
    /**
     * Maps an entity id to the game time of its last hit. After a hit tick, entries older than 100
     * ticks are pruned once the map holds more than 64.
     */
    private final Map<Integer, Long> hitStamp = new HashMap<>();
    /**
     * Last mask passed to setInputs. It is zeroed on every tick without a driver, so stale keys
     * never act on an empty car.
     */
    private int inputs;
    private int crashCooldown;
    private final int[] doorTimer = new int[2]; // index 0 = driver side, 1 = passenger side

    /**
     * Player waiting to be mounted. While set, no other boarding starts and canHit spares this
     * player. It is cleared on mount or abort.
     */
    private @Nullable UUID boardingPlayer;
    private int boardingTicks;

    // ---- Client interpolation ----
    private int lerpSteps;
    /**
     * Target pose from m_6453_. tickLerp moves toward it over lerpSteps ticks.
     */
    private double lerpX, lerpY, lerpZ;
    private double lerpYRot, lerpXRot;

    // ---- Client-only animation state ----
    public float wheelAngle, wheelAngleO;
    /**
     * Each ...O field holds the previous tick's value of its partner field.
     */
    public float steerAnim, steerAnimO;
    /**
     * Per-door opening amount, from 0 shut to 1 fully open, indexed like doorTimer.
     */
    public final float[] doorAnim = new float[2];
    public final float[] doorAnimO = new float[2];

    // Client feel effects
    public float accel, accelO;       // smoothed longitudinal acceleration (velUnits/tick)
    public float fovKick, fovKickO;   // eased speed/accel FOV boost
    public float slipAnim, slipAnimO; // smoothed slip
    public float crashShake, crashShakeO; // camera shake after crash events
    public float pushBack;            // seat push-back offset (blocks, +backward)
    /**
     * Previous synced speed, used for the acceleration difference. speedInit seeds it on the first
     * client tick, so the first difference is zero rather than the full speed.
     */
    private float lastSpeedC;
    private boolean speedInit;
    /**
     * Countdown between skid squeal sounds; it is reset to 0 whenever sliding stops, so the next
     * slide squeals on its first tick.
     */
    private int skidTicks;

    public HypercarEntity(EntityType<? extends HypercarEntity> type, Level level) {
        super(type, level);
        this.m_274367_(1.0f);
        this.f_19850_ = true;
    }

    /**
     * Gives each synced field its starting value: engine off, zero motion values, doors shut,
     * color index 2 and full health.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ENGINE, false);
        this.f_19804_.m_135372_(DATA_SPEED, 0.0f);
        this.f_19804_.m_135372_(DATA_GEAR, 0);
        this.f_19804_.m_135372_(DATA_RPM, 0);
        this.f_19804_.m_135372_(DATA_STEER, 0.0f);
        this.f_19804_.m_135372_(DATA_DOORS, 0);
        this.f_19804_.m_135372_(DATA_COLOR, 2);
        this.f_19804_.m_135372_(DATA_SLIP, 0.0f);
        this.f_19804_.m_135372_(DATA_HEALTH, MAX_HEALTH);
    }

    /**
     * Reads each tag only when present. Color goes through setColorIndex's clamp, and health is
     * clamped to 1..MAX_HEALTH, so a stored zero or negative value loads as 1 instead of a dead
     * car.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Color")) {
            this.setColorIndex(tag.m_128451_("Color"));
        }
        if (tag.m_128441_("CarHealth")) {
            this.f_19804_.m_135381_(DATA_HEALTH, Mth.m_14036_(tag.m_128457_("CarHealth"), 1.0f, MAX_HEALTH));
        }
    }

    /**
     * Writes the same two keys the load reads. Speed, doors, engine and boarding state are not
     * saved.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Color", this.getColorIndex());
        tag.m_128350_("CarHealth", this.getCarHealth());
    }

    // ---- Synced getters ----
    public boolean isEngineOn() { return this.f_19804_.m_135370_(DATA_ENGINE); }
    public float getSpeedBpt() { return this.f_19804_.m_135370_(DATA_SPEED); }
    public int getGear() { return this.f_19804_.m_135370_(DATA_GEAR); }
    public int getRpm() { return this.f_19804_.m_135370_(DATA_RPM); }
    public float getSteer() { return this.f_19804_.m_135370_(DATA_STEER); }
    public int getDoors() { return this.f_19804_.m_135370_(DATA_DOORS); }
    public float getCarHealth() { return this.f_19804_.m_135370_(DATA_HEALTH); }
    public float getSlip() { return this.f_19804_.m_135370_(DATA_SLIP); }
    public int getColorIndex() { return this.f_19804_.m_135370_(DATA_COLOR); }
    /**
     * Clamps again, so an out-of-range synced index can never index outside COLORS.
     */
    public int getColorRGB() { return COLORS[Mth.m_14045_(getColorIndex(), 0, COLORS.length - 1)]; }
    public void setColorIndex(int index) { this.f_19804_.m_135381_(DATA_COLOR, Mth.m_14045_(index, 0, COLORS.length - 1)); }

    private void setEngine(boolean on) { this.f_19804_.m_135381_(DATA_ENGINE, on); }

    public void setInputs(int mask) { this.inputs = mask & (INPUT_FORWARD | INPUT_BACK | INPUT_LEFT | INPUT_RIGHT | INPUT_HANDBRAKE); }

    /**
     * Acts only on the server and only with a driver. serverTick also forces the engine off
     * whenever there is no driver.
     */
    public void toggleEngine() {
        if (!this.m_9236_().f_46443_ && this.m_6688_() != null) this.setEngine(!this.isEngineOn());
    }

    /**
     * The timer takes the larger of the current and requested hold, so a shorter request never
     * cuts an open period short. For example, 25 ticks left with an exit request of 40 becomes 40,
     * while 45 left with a boarding request of 40 stays 45. The opening sound plays only if the
     * bit was clear.
     */
    private void openDoor(int side, int holdTicks) {
        int bit = side == 0 ? DOOR_LEFT : DOOR_RIGHT;
        boolean wasShut = (this.getDoors() & bit) == 0;
        this.f_19804_.m_135381_(DATA_DOORS, this.getDoors() | bit);
        this.doorTimer[side] = Math.max(this.doorTimer[side], holdTicks);
        if (wasShut) this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
            SoundEvents.f_12056_, SoundSource.NEUTRAL, 0.7f, 1.4f);
    }

    /**
     * Each timer counts down only while positive. When it reaches exactly zero, the door bit is
     * cleared and the closing sound plays once, so a timer already at zero never re-closes a door.
     */
    private void tickDoors() {
        for (int i = 0; i < 2; i++) {
            if (this.doorTimer[i] > 0 && --this.doorTimer[i] == 0) {
                int bit = i == 0 ? DOOR_LEFT : DOOR_RIGHT;
                this.f_19804_.m_135381_(DATA_DOORS, this.getDoors() & ~bit);
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12055_, SoundSource.NEUTRAL, 0.8f, 1.5f);
            }
        }
    }

    // ---- Tick ----
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            this.clientTick();
        } else {
            this.serverTick();
        }
    }

    /**
     * The order of steps matters. Cooldown, doors and boarding update first; then speed, yaw, slip
     * and vertical velocity are integrated; then the car moves and resolves crashes or hits. Gear,
     * rpm and boom come last, and the synced writes at the end reflect this tick's final speed,
     * including any rebound or hit bleed.
     */
    private void serverTick() {
        if (this.crashCooldown > 0) this.crashCooldown--;
        this.tickDoors();
        this.tickBoarding();

        // No driver means the first passenger is missing or not living, per m_6688_. Inputs are
        // cleared and the engine shuts off, so the car only coasts and brakes to a halt.
        if (this.m_6688_() == null) {
            this.inputs = 0;
            if (this.isEngineOn()) this.setEngine(false);
        }

        boolean engine = this.isEngineOn();
        boolean fwd = (this.inputs & INPUT_FORWARD) != 0;
        boolean back = (this.inputs & INPUT_BACK) != 0;
        boolean left = (this.inputs & INPUT_LEFT) != 0;
        boolean right = (this.inputs & INPUT_RIGHT) != 0;
        // Forward and back together match neither longitudinal branch and fall to coast-down. Left
        // and right together give zero steer, and drifting needs exactly one steering key.
        boolean hand = (this.inputs & INPUT_HANDBRAKE) != 0;

        // Drift: only while rolling fast enough and actually steering
        boolean drifting = hand && engine && Math.abs(this.speed) > DRIFT_MIN_SPEED && (left != right);

        // ---- Longitudinal model ----
        if (engine && fwd && !back) {
            // Forward thrust only acts with the engine on. Holding forward while reversing brakes
            // toward zero at BRAKE per tick before any thrust is applied.
            if (this.speed < 0) {
                this.speed += BRAKE; // braking out of reverse
            } else {
                // Thrust shrinks linearly with speed: it adds 0.069 at rest, 0.0365 at 2.465 and
                // only 0.004 at MAX_SPEED. That small remainder is cut back by the clamp further
                // down.
                this.speed += 0.065 * (1.0 - this.speed / MAX_SPEED) + 0.004;
            }
        } else if (back && !fwd) {
            // Braking while rolling forward works with the engine off and stops at zero; only
            // forward thrust and reverse need the engine.
            if (this.speed > 0.02) {
                // Braking ends exactly at zero. Reverse begins on a later tick, once speed is at
                // most 0.02.
                this.speed = Math.max(0, this.speed - BRAKE); // brake
            } else if (engine) {
                // Reverse builds 0.025 per tick and reaches -0.45 after 18 ticks.
                this.speed = Math.max(this.speed - 0.025, -MAX_REVERSE); // reverse
            } else {
                // With the engine off, holding back only decays existing reverse speed by 3% per
                // tick.
                this.speed *= 0.97;
            }
        } else {
            // Coasting loses 0.8% per tick, so at 4.93 the first tick drops about 0.039.
            this.speed *= 0.992; // coast-down
        }
        if (drifting) {
            // A drift takes a further 0.8% off instead of the flat handbrake subtraction, so the
            // car keeps most of its speed through a slide.
            this.speed *= 0.992; // power-slide loses speed
        } else if (hand) {
            // The handbrake pulls speed toward zero from either direction and stops there. From
            // 0.25 one tick reaches 0.
            this.speed = this.speed > 0 ? Math.max(0, this.speed - HANDBRAKE)
                : Math.min(0, this.speed + HANDBRAKE);
        }
        // Damp reverse speed beyond the reverse limit (e.g. after a rebound)
        if (this.speed < -MAX_REVERSE) this.speed *= 0.9;
        // Caps forward speed at MAX_SPEED and reverse speed at -1.35.
        this.speed = Mth.m_14008_(this.speed, -MAX_REVERSE * 3.0, MAX_SPEED);
        // Tiny speeds snap to zero only when no longitudinal key is held, so a car starting from
        // rest is not zeroed on its first thrust ticks.
        if (Math.abs(this.speed) < 0.003 && !fwd && !back) this.speed = 0;

        // ---- Steering ----
        double steer = (right ? 1 : 0) - (left ? 1 : 0);
        // Kept so the yaw change that actually happened this tick can feed the slip below.
        float oldYaw = this.m_146908_();
        // Steering needs speed above 0.01, so a stopped car cannot turn on the spot.
        if (steer != 0 && Math.abs(this.speed) > 0.01) {
            // Authority grows linearly and is full from 0.35 blocks/tick; at 0.175 it is half.
            double ramp = Math.min(1.0, Math.abs(this.speed) / 0.35); // low-speed authority
            // At 0.35 this gives 0.839, so the car turns about 5.0 degrees per tick. At 4.93 it
            // gives 0.269, about 1.6 degrees per tick, and a drift multiplies either by 1.7.
            double sensitivity = 1.0 / (1.0 + Math.abs(this.speed) * 0.55); // high-speed understeer
            // The signum term reverses the turn direction when speed is negative, so steering
            // while reversing swings the car the other way.
            float dYaw = (float) (steer * 6.0 * ramp * sensitivity * Math.signum(this.speed)
                * (drifting ? DRIFT_STEER_BOOST : 1.0));
            this.m_146922_(this.m_146908_() + dYaw);
        }
        // The wrapped yaw change is converted to radians.
        double dYawRad = Mth.m_14177_(this.m_146908_() - oldYaw) * (float) (Math.PI / 180.0);
        // Turning converts speed into slip. At speed 2.0, a 2-degree turn (0.0349 rad) adds about
        // 0.07 slip this tick.
        this.slip += this.speed * dYawRad;
        // Grip: pull lateral slip back to the heading
        this.slip *= 1.0 - (drifting ? GRIP_DRIFT : GRIP_NORMAL);
        // Below 0.05 blocks/tick slip is cleared outright, so a slow car never slides sideways.
        if (Math.abs(this.speed) < 0.05) this.slip = 0;
        this.slip = Mth.m_14008_(this.slip, -2.6, 2.6);
        // Rounded to steps of 0.02 before syncing.
        this.f_19804_.m_135381_(DATA_SLIP, (float) (Math.round(this.slip * 50) / 50.0));
        this.m_146926_(0.0f); // never pitch with terrain

        // ---- Body roll: smoothed steer input ----
        this.steerSmooth += (steer - this.steerSmooth) * 0.30;
        // Closes 30% of the gap to the steer input each tick and snaps to zero below 0.02 once the
        // keys are released. DATA_STEER is synced in steps of 0.05.
        if (Math.abs(this.steerSmooth) < 0.02 && steer == 0) this.steerSmooth = 0;
        this.f_19804_.m_135381_(DATA_STEER, (float) (Math.round(this.steerSmooth * 20) / 20.0));

        // ---- Velocity-direction movement + gravity ----
        if (this.hopVel > 0) {
            // A crash hop replaces vertical velocity for exactly one tick and is then consumed.
            this.verticalVel = this.hopVel;
            this.hopVel = 0;
        } else if (this.m_20096_()) {
            // In this branch vertical velocity is pinned at -0.08 each tick. In the other branch
            // it gains -0.08 per tick with 2% drag, capped at -3.0: for example, -0.08 becomes
            // (-0.16) * 0.98 = -0.1568.
            this.verticalVel = -0.08;
        } else {
            this.verticalVel = Math.max((this.verticalVel - 0.08) * 0.98, -3.0);
        }
        // While this check holds, speed loses 10% per tick and descent is capped at 0.15 per tick.
        if (this.m_20069_()) {
            this.speed *= 0.9;
            this.verticalVel = Math.max(this.verticalVel, -0.15);
        }

        // The heading unit vector is (-sin, cos) of the yaw. (cx, cz) = (cos, sin) is
        // perpendicular to it, so slip moves the car purely sideways to its nose.
        Vec3 heading = Vec3.m_82498_(0, this.m_146908_());
        float yawRad = this.m_146908_() * (float) (Math.PI / 180.0);
        double cx = Mth.m_14089_(yawRad), cz = Mth.m_14031_(yawRad);
        // Drift angle: move along the heading plus the sideways slip
        Vec3 vel = new Vec3(heading.f_82479_ * this.speed + cx * this.slip,
            this.verticalVel, heading.f_82481_ * this.speed + cz * this.slip);

        // Unloaded chunk guard ahead: stop instead of driving into the void
        BlockPos ahead = BlockPos.m_274561_(this.m_20185_() + vel.f_82479_ * 3, this.m_20186_(),
            this.m_20189_() + vel.f_82481_ * 3);
        // The probe point lies three ticks of motion ahead. When the check on it fails, horizontal
        // speed and slip are zeroed, but vertical motion still applies.
        if (!this.m_9236_().m_46805_(ahead)) {
            this.speed = 0;
            this.slip = 0;
            vel = new Vec3(0, this.verticalVel, 0);
        }

        // Captured before the footprint check can zero vel. hitEntities only runs on ticks that
        // did not crash.
        Vec3 horizVel = new Vec3(vel.f_82479_, 0, vel.f_82481_);
        boolean crashed = false;
        // Probes run only while the car is moving or sliding. A blocked footprint zeroes
        // horizontal motion before the move, so the body never enters the block, and the tick
        // counts as a crash.
        if ((Math.abs(this.speed) > 0.005 || Math.abs(this.slip) > 0.02)
            && this.footprintBlocked(vel.f_82479_, vel.f_82481_)) {
            // Footprint probes found a solid block in the path:
            // pre-empt the collision instead of driving into terrain
            crashed = true;
            vel = new Vec3(0, vel.f_82480_, 0);
        }
        // The intended horizontal distance, compared below with the distance the move actually
        // achieved.
        double wishDist = Math.hypot(vel.f_82479_, vel.f_82481_);
        Vec3 before = this.m_20182_();
        this.m_6478_(MoverType.SELF, vel);
        Vec3 travelled = this.m_20182_().m_82546_(before);
        double moved = Math.sqrt(travelled.f_82479_ * travelled.f_82479_ + travelled.f_82481_ * travelled.f_82481_);

        // A move that covers less than 60% of an intended distance above 0.05 first tries a ledge
        // climb with the leftover motion. For example, wishing 1.0 but moving 0.5 triggers it.
        if (!crashed && wishDist > 0.05 && moved < wishDist * 0.6) {
            if (this.tryStepUp(vel.f_82479_ - travelled.f_82479_, vel.f_82481_ - travelled.f_82481_)) {
                travelled = this.m_20182_().m_82546_(before);
                moved = Math.sqrt(travelled.f_82479_ * travelled.f_82479_ + travelled.f_82481_ * travelled.f_82481_);
            } else {
                // Real wall? Only crash if a wheel-height probe shows solid blockage
                AABB wheelProbe = this.m_20191_()
                    .m_82363_(vel.f_82479_ - travelled.f_82479_, 0, vel.f_82481_ - travelled.f_82481_)
                    .m_82377_(0.05, -0.1, 0.05);
                // If the climb fails, the box is extended by the leftover motion, shrunk 0.1 at
                // top and bottom and widened 0.05 sideways. A solid block in that box decides the
                // crash, so minor snags do not count.
                if (this.solidIn(wheelProbe)) crashed = true;
            }
        }

        // Settle velocity to what actually moved (blocks eaten by collision)
        this.m_20256_(travelled);
        // Impact combines speed and slip; speed 2.0 with slip 0.5 gives about 2.06.
        if (crashed) this.onBlocked(Math.hypot(this.speed, this.slip), heading);
        else this.hitEntities(horizVel);

        // ---- Gear / RPM derivation (and boom exhaust staging from top speed) ----
        double speedFrac = Math.abs(this.speed) / MAX_SPEED;
        int gear;
        // Gears run -1 for reverse, 0 below 0.02, otherwise 1 to 7 in equal bands of MAX_SPEED/7.
        // At speed 2.465, speedFrac*7 is 3.5, giving gear 4 and t = 0.5, so rpm is 5500. At
        // MAX_SPEED, speedFrac*7 is 7, which the min caps to gear 7 with t = 1, so rpm is 8000.
        if (this.speed < -0.01) gear = -1;
        else if (Math.abs(this.speed) < 0.02) gear = 0;
        else gear = 1 + Math.min(6, (int) (speedFrac * 7.0));
        // Idle 900, revving in neutral/reverse; each of the seven gears sweeps 3000-8000
        int rpm = 0;
        // With the engine off, rpm stays 0. In gear 0 or reverse it idles at 900, or 3100 while
        // forward or back is held.
        if (engine) {
            if (gear <= 0) rpm = 900 + (back || fwd ? 2200 : 0);
            else {
                // t is the position within the current gear's band, 0..1.
                double t = speedFrac * 7.0 - (gear - 1);
                rpm = (int) (3000.0 + Mth.m_14008_(t, 0.0, 1.0) * 5000.0);
            }
        }

        // Boom staging reads the final speed of this tick, after any rebound or hit bleed.
        this.checkBoom();

        // Speed is synced in steps of 0.01 and rpm is floored to a multiple of 50, so 5523 becomes
        // 5500.
        this.f_19804_.m_135381_(DATA_SPEED, (float) (Math.round(this.speed * 100) / 100.0));
        this.f_19804_.m_135381_(DATA_GEAR, gear);
        this.f_19804_.m_135381_(DATA_RPM, rpm / 50 * 50);
    }

    /**
     * Boom exhausts by top speed: crossing each stage's threshold pops,
     * dropping back under 85% re-arms the stage so the next approach pops again.
     */
    private void checkBoom() {
        // Only forward speed counts; reversing never pops.
        double v = Math.max(this.speed, 0);
        int stage = 0;
        for (double t : BOOM_SPEEDS) if (v >= t) stage++;
        // Skipping several thresholds in one tick pops only once, at the highest stage reached.
        // From stage 0 at speed 3.3 this pops once with stage 2.
        if (stage > this.boomStage) {
            this.boomStage = stage;
            this.doBoom(stage);
        } else if (this.boomStage > 0 && v < BOOM_SPEEDS[this.boomStage - 1] * 0.85) {
            this.boomStage--;
        }
    }

    /** Exhaust pop behind the car: particles, sound and a client shake event. */
    private void doBoom(int stage) {
        // The pop point sits 3.4 blocks behind the car's position, opposite the heading.
        float yawRad = this.m_146908_() * (float) (Math.PI / 180.0);
        double bx = -Mth.m_14031_(yawRad), bz = Mth.m_14089_(yawRad);
        double x = this.m_20185_() - bx * 3.4, z = this.m_20189_() - bz * 3.4;
        if (this.m_9236_() instanceof ServerLevel sl) {
            // Stage 3 spawns a single particle of the first type. Lower stages spawn 2 + 2 * stage
            // spread particles, so 4 at stage 1 and 6 at stage 2.
            if (stage >= 3) {
                sl.m_8767_(ParticleTypes.f_123812_, x, this.m_20186_() + 0.8, z, 1, 0, 0, 0, 0.0);
            } else {
                sl.m_8767_(ParticleTypes.f_123813_, x, this.m_20186_() + 0.8, z, 2 + stage * 2, 0.8, 0.3, 0.8, 0.0);
            }
            sl.m_8767_(ParticleTypes.f_123747_, x, this.m_20186_() + 0.9, z, 1, 0, 0, 0, 0.0);
            sl.m_8767_(ParticleTypes.f_123796_, x, this.m_20186_() + 0.5, z,
                14 + stage * 6, 0.9, 0.3, 0.9, 0.12);
        }
        // Volume rises with stage: 0.85, 1.1 and 1.35 for stages 1 to 3.
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
            ModSounds.BOOM.get(), SoundSource.NEUTRAL, 0.6f + stage * 0.25f, 1.0f);
        // Clients answer this event in m_7822_ with at least 0.45 camera shake.
        this.m_9236_().m_7605_(this, EVENT_BOOM);
    }

    /** Manual ledge climb: raise, move the leftover distance, settle back down; reverts if it fails. */
    private boolean tryStepUp(double rx, double rz) {
        // Gets the leftover horizontal motion from the failed move. It refuses when the first
        // check fails or less than 0.02 remains.
        double rem = Math.hypot(rx, rz);
        if (!this.m_20096_() || rem < 0.02) return false;
        double stepHeight = 1.05;
        Vec3 pos = this.m_20182_();
        this.m_6478_(MoverType.SELF, new Vec3(0, stepHeight, 0)); // raise
        // The raise must gain at least 0.9 of the 1.05 blocks. Otherwise the car goes back to its
        // start position and serverTick falls through to the wall probe.
        if (this.m_20186_() - pos.f_82480_ < stepHeight - 0.15) {
            this.m_146884_(pos); // no headroom to climb
            return false;
        }
        this.m_6478_(MoverType.SELF, new Vec3(rx, 0, rz)); // drive over the ledge
        // The car must cover 60% of the leftover distance, measured from the start position.
        // Otherwise every part of the climb is undone.
        if (Math.hypot(this.m_20185_() - pos.f_82479_, this.m_20189_() - pos.f_82481_) < rem * 0.6) {
            this.m_146884_(pos); // didn't make it over: full revert
            return false;
        }
        // Reports success after the downward move without checking how far the car settled.
        this.m_6478_(MoverType.SELF, new Vec3(0, -stepHeight, 0)); // settle back down
        return true;
    }

    @Override
    public void m_7601_(BlockState state, Vec3 multiplier) {
        // Car is never slowed by blocks it is stuck in (cobwebs, berry bushes...)
    }

    @Override
    protected float m_6041_() {
        return 1.0f;
    }

    /** True if a non-passable block's collision bounds intersect the box. */
    private boolean solidIn(AABB box) {
        // Visits every block cell spanned by the box, with both floored corners included, so a box
        // spanning x 1.2..2.9 checks cells 1 and 2. Only the bounding box of each collision shape
        // is tested, so a partial block counts by its full bounds.
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        int x0 = Mth.m_14107_(box.f_82288_), x1 = Mth.m_14107_(box.f_82291_);
        int y0 = Mth.m_14107_(box.f_82289_), y1 = Mth.m_14107_(box.f_82292_);
        int z0 = Mth.m_14107_(box.f_82290_), z1 = Mth.m_14107_(box.f_82293_);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    mp.m_122178_(x, y, z);
                    BlockState st = this.m_9236_().m_8055_(mp);
                    // States excluded by the first check or by isPassable never block.
                    if (st.m_60795_() || isPassable(st)) continue;
                    VoxelShape shape = st.m_60742_(this.m_9236_(), mp, CollisionContext.m_82750_(this));
                    if (shape.m_83281_()) continue;
                    if (shape.m_83215_().m_82338_(mp).m_82381_(box)) return true;
                }
            }
        }
        return false;
    }

    /** Soft blocks (plants and the like) the car drives through. */
    private static boolean isPassable(BlockState st) {
        // Because && binds tighter than ||, the exclusion tag applies only to the tag just before
        // it; all other matches pass unconditionally.
        return st.m_204336_(BlockTags.f_278394_)
            || st.m_204336_(BlockTags.f_13041_) || st.m_204336_(BlockTags.f_13104_)
            || st.m_204336_(BlockTags.f_13073_)
            || st.m_204336_(BlockTags.f_215838_)
            || st.m_204336_(BlockTags.f_144279_)
            || st.m_204336_(BlockTags.f_278411_) && !st.m_204336_(BlockTags.f_13035_)
            || st.m_60734_() instanceof BushBlock
            || st.m_60734_() instanceof VineBlock
            || st.m_60734_() instanceof SweetBerryBushBlock;
    }

    /**
     * Samples small probe boxes over the car's footprint along the planned move.
     * Probes at the trailing end are skipped unless the car is sliding.
     */
    private boolean footprintBlocked(double dx, double dz) {
        // Samples the move in steps of at most 0.75 blocks: a move of 2.0 takes 3 steps, at 1/3,
        // 2/3 and the full distance. At each step every probe offset is placed with pr[0] along
        // the heading and pr[1] sideways.
        double yawRad = this.m_146908_() * (float) (Math.PI / 180.0);
        double bx = -Math.sin(yawRad), bz = Math.cos(yawRad);
        double cx = Math.cos(yawRad), cz = Math.sin(yawRad);
        double dist = Math.hypot(dx, dz);
        // At least one step is taken, so even a tiny move is probed at its endpoint.
        int steps = Math.max(1, (int) Math.ceil(dist / 0.75));
        boolean forward = this.speed >= 0;
        boolean sliding = Math.abs(this.slip) > 0.1;
        for (int i = 1; i <= steps; i++) {
            double f = (double) i / steps;
            double ox = this.m_20185_() + dx * f, oz = this.m_20189_() + dz * f;
            for (double[] pr : CarSpec.PROBES) {
                // Without slip above 0.1, probes more than 0.5 blocks behind the direction of
                // travel are skipped, so blocks behind a reversing or forward-moving car don't
                // stop it.
                if (!sliding) {
                    if (forward && pr[0] < -0.5) continue;
                    if (!forward && pr[0] > 0.5) continue;
                }
                double px = ox + bx * pr[0] + cx * pr[1];
                double pz = oz + bz * pr[0] + cz * pr[1];
                // Each probe is a 0.6-block square column whose vertical extent comes from the
                // CarSpec offsets above the car's y.
                AABB probe = new AABB(px - 0.3, this.m_20186_() + CarSpec.PROBE_Y0, pz - 0.3,
                    px + 0.3, this.m_20186_() + CarSpec.PROBE_Y1, pz + 0.3);
                if (this.solidIn(probe)) return true;
            }
        }
        return false;
    }

    /**
     * Picks one of three outcomes in order: press against the wall during cooldown, stop dead
     * below CRASH_MIN_SPEED, or rebound with effects.
     */
    private void onBlocked(double impact, Vec3 heading) {
        if (this.crashCooldown > 0) {
            // Press against the wall: bleed speed instead of rebounding
            this.speed *= 0.5;
            this.slip *= 0.5;
            return;
        }
        // Below 0.30, a blocked car stops silently, with no event, sound or cooldown.
        if (impact < CRASH_MIN_SPEED) {
            this.speed = 0;
            this.slip = 0;
            return;
        }
        this.slip = 0;
        // dir is taken before speed is reversed, so the particles below appear on the wall side.
        // For impact 2.0: rebound 0.9, hop 0.2, volume 1.9 and 24 particles of each type. The
        // rebound is capped at 1.1, which is above MAX_REVERSE, so it is damped by 0.9 per tick
        // afterward.
        double dir = this.speed >= 0 ? 1.0 : -1.0;
        double mag = Math.min(impact * 0.45, 1.1);
        this.speed = -dir * mag; // rebound off the wall
        this.hopVel = Mth.m_14008_(0.1 + impact * 0.05, 0.1, 0.35); // small hop on impact
        this.crashCooldown = CRASH_COOLDOWN_TICKS;
        this.m_9236_().m_7605_(this, impact >= 1.4 ? EVENT_CRASH_HEAVY : EVENT_CRASH);
        float vol = (float) Mth.m_14008_(0.7 + impact * 0.6, 0.7, 3.0);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
            ModSounds.CRASH.get(), SoundSource.NEUTRAL, vol, 0.9f + this.f_19796_.m_188501_() * 0.2f);
        if (this.m_9236_() instanceof ServerLevel sl) {
            // Particles spawn 3.2 blocks from the center toward the side that hit.
            double ix = this.m_20185_() + heading.f_82479_ * dir * 3.2;
            double iz = this.m_20189_() + heading.f_82481_ * dir * 3.2;
            int n = (int) Mth.m_14008_(8 + impact * 8, 8, 40);
            sl.m_8767_(ParticleTypes.f_123759_, ix, this.m_20186_() + 0.8, iz, n, 0.6, 0.3, 0.6, 0.06);
            sl.m_8767_(ParticleTypes.f_123797_, ix, this.m_20186_() + 0.9, iz, n, 0.5, 0.3, 0.5, 0.4);
        }
        // Called last, after speed, cooldown, events and effects are already applied.
        this.onCrash(impact);
    }

    /** Server hook called after a crash; does nothing by default. */
    protected void onCrash(double impact) {
    }

    private void ejectRiders(Vec3 heading, double dir, double impact) {
        List<Entity> riders = new ArrayList<>(this.m_20197_());
        for (Entity rider : riders) {
            rider.m_8127_();
            rider.m_20334_(heading.f_82479_ * dir * impact * 0.6, 0.45, heading.f_82481_ * dir * impact * 0.6);
            rider.f_19864_ = true;
        }
    }

    /**
     * Only entities the car is actually rolling into get hit: probes are
     * culled by dot product against the velocity.
     */
    private void hitEntities(Vec3 horizVel) {
        // Uses the intended horizontal velocity. Below 0.25 blocks/tick nothing is hit.
        double spd = Math.hypot(horizVel.f_82479_, horizVel.f_82481_);
        if (spd < HIT_MIN_SPEED) return;
        Vec3 vdir = new Vec3(horizVel.f_82479_ / spd, 0, horizVel.f_82481_ / spd);
        // Body axes (not motion axes) for footprint probes
        float yawRad = this.m_146908_() * (float) (Math.PI / 180.0);
        // Probe offsets follow the body. The dot product below compares them with the motion
        // direction, which can differ while sliding.
        double bx = -Mth.m_14031_(yawRad), bz = Mth.m_14089_(yawRad);
        double cx = Mth.m_14089_(yawRad), cz = Mth.m_14031_(yawRad);
        // Keeps the first-found order and counts an entity seen by several probes once.
        Set<Entity> found = new LinkedHashSet<>();
        for (double[] pr : CarSpec.PROBES) {
            double ox = bx * pr[0] + cx * pr[1];
            double oz = bz * pr[0] + cz * pr[1];
            // Probes whose offset points against the motion are dropped. The rest are widened to
            // 1.8 blocks and swept over the next tick's travel, so no stretch of the path is
            // skipped at speed. The set merges entities found by several probes into a single hit.
            if (ox * vdir.f_82479_ + oz * vdir.f_82481_ < 0) continue; // behind the motion direction
            double px = this.m_20185_() + ox + horizVel.f_82479_;
            double pz = this.m_20189_() + oz + horizVel.f_82481_;
            AABB box = new AABB(px - 0.9, this.m_20186_() + 0.05, pz - 0.9, px + 0.9, this.m_20186_() + 1.5, pz + 0.9)
                .m_82363_(-horizVel.f_82479_, 0, -horizVel.f_82481_);
            // Candidates are filtered through canHit before they are collected.
            found.addAll(this.m_9236_().m_6249_(this, box, this::canHit));
        }
        if (found.isEmpty()) return;
        // The cooldown compares game times, so it keeps working across chunk or entity reloads of
        // the same id during play.
        long now = this.m_9236_().m_46467_();
        boolean hitAny = false;
        for (Entity e : found) {
            Long last = this.hitStamp.get(e.m_19879_());
            if (last != null && now - last < HIT_COOLDOWN_TICKS) continue;
            this.hitStamp.put(e.m_19879_(), now);
            hitAny = true;
            // The away component points from the car to the entity and is normalized unless the
            // two are within 1e-4.
            double ax = e.m_20185_() - this.m_20185_(), az = e.m_20189_() - this.m_20189_();
            double al = Math.hypot(ax, az);
            if (al > 1e-4) {
                ax /= al;
                az /= al;
            }
            // Mostly the car's travel direction so slow contact still carries
            double kx = vdir.f_82479_ * 0.95 + ax * 0.05;
            double kz = vdir.f_82481_ * 0.95 + az * 0.05;
            // vdir is a unit vector and the away term is at most 0.05, so kl stays between 0.9 and
            // 1.0 and the division is never by zero.
            double kl = Math.hypot(kx, kz);
            kx /= kl;
            kz /= kl;
            // At top speed the knockback strength clamps to 8 and the lift is about 0.27.
            double strength = Mth.m_14008_(spd * HIT_KNOCKBACK, 0.35, 8.0);
            double lift = Mth.m_14008_(0.12 + spd * 0.03, 0.12, 0.28);
            // The knockback call receives the negated push direction. The vertical velocity is
            // then replaced by lift, keeping the horizontal result.
            if (e instanceof LivingEntity living) {
                living.m_147240_(strength, -kx, -kz);
                Vec3 dm = living.m_20184_();
                living.m_20334_(dm.f_82479_, lift, dm.f_82481_);
                // The damage source is attributed to the driver only when the driver is a Player;
                // otherwise the other factory supplies it.
                LivingEntity driver = this.m_6688_();
                DamageSource src = driver instanceof Player p
                    ? this.m_9236_().m_269111_().m_269075_(p)
                    : this.m_9236_().m_269111_().m_269264_();
                // Damage grows from zero at HIT_MIN_SPEED: a hit at 2.0 deals 21.
                living.m_6469_(src, (float) ((spd - HIT_MIN_SPEED) * HIT_DAMAGE_FACTOR));
            } else {
                e.m_20256_(e.m_20184_().m_82520_(kx * strength, lift, kz * strength));
            }
            e.f_19864_ = true;
        }
        if (hitAny) {
            // Speed bleeds 7% once per tick, however many entities were hit.
            this.speed *= 0.93; // tiny resistance: hits bleed a fraction of speed
            // Volume is 0.35 + 0.35 * speed, clamped to 1.3, so hits above about 2.7 blocks/tick
            // are full volume.
            float vol = (float) Mth.m_14008_(0.35 + spd * 0.35, 0.35, 1.3);
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12314_, SoundSource.NEUTRAL, vol, 0.8f);
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                ModSounds.CRASH.get(), SoundSource.NEUTRAL, vol * 0.5f, 1.4f);
            // Pruning runs only on a hit tick with more than 64 entries, keeping the map bounded
            // while recent stamps survive.
            if (this.hitStamp.size() > 64)
                this.hitStamp.values().removeIf(t -> now - t > 100L);
        }
    }

    /**
     * Rejects the car itself, its own passengers (the same check m_19956_ uses), anything not
     * living, other cars, the pending boarder, and players whose abilities flag is set.
     */
    private boolean canHit(Entity e) {
        if (e == this || !e.m_6084_() || e.m_5833_() || e.m_20159_() || this.m_20363_(e)) return false;
        if (!(e instanceof LivingEntity)) return false;
        if (e instanceof HypercarEntity) return false; // other cars are never hit
        if (this.boardingPlayer != null && this.boardingPlayer.equals(e.m_20148_())) return false;
        if (e instanceof Player p && p.m_150110_().f_35935_) return false;
        return true;
    }

    /**
     * Aborts when the player is not found, the first check on them holds, they are more than 10
     * blocks away (squared distance 100), or both seats are full. Otherwise it counts down and
     * mounts them.
     */
    private void tickBoarding() {
        if (this.boardingPlayer == null) return;
        Player p = this.m_9236_().m_46003_(this.boardingPlayer);
        if (p == null || p.m_20159_() || p.m_20280_(this) > 100.0 || this.m_20197_().size() >= SEATS) {
            this.boardingPlayer = null;
            return;
        }
        if (--this.boardingTicks <= 0) {
            // Mounting goes through the seat check in m_7310_, which the abort condition has just
            // confirmed.
            p.m_20329_(this);
            this.boardingPlayer = null;
        }
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    @Override
    protected Entity.MovementEmission m_142319_() {
        return Entity.MovementEmission.NONE;
    }

    /**
     * A crash raises shake to at least 0.6, a heavy crash sets it to 1.0 and a boom to at least
     * 0.45. Other ids go to the superclass. clientFeel decays shake by 10% per tick, so 1.0 drops
     * below 0.1 after 22 ticks.
     */
    @Override
    public void m_7822_(byte id) {
        if (id == EVENT_CRASH) this.crashShake = Math.max(this.crashShake, 0.6f);
        else if (id == EVENT_CRASH_HEAVY) this.crashShake = 1.0f;
        else if (id == EVENT_BOOM) this.crashShake = Math.max(this.crashShake, 0.45f);
        else super.m_7822_(id);
    }

    // ---- Client ----
    private void clientTick() {
        // Interpolation runs first, so the feel and smoke code use this tick's eased pose.
        this.tickLerp();
        this.clientFeel();
        this.wheelAngleO = this.wheelAngle;
        // Accumulates without wrapping; the synced speed sign makes the wheels spin backward in
        // reverse.
        this.wheelAngle += this.getSpeedBpt() * CarSpec.WHEEL_DEG_PER_BLOCK;
        this.steerAnimO = this.steerAnim;
        // Closes 40% of the gap to the synced steer value each tick.
        this.steerAnim += (this.getSteer() - this.steerAnim) * 0.4f;

        // Ease each door's animation toward its synced open state
        int doors = this.getDoors();
        for (int i = 0; i < 2; i++) {
            this.doorAnimO[i] = this.doorAnim[i];
            boolean open = (doors & (i == 0 ? DOOR_LEFT : DOOR_RIGHT)) != 0;
            float target = open ? 1f : 0f;
            // Doors move 0.1 per tick toward the target, so a full swing takes 10 ticks.
            this.doorAnim[i] = this.doorAnim[i] < target ? Math.min(target, this.doorAnim[i] + 0.1f)
                : Math.max(target, this.doorAnim[i] - 0.1f);
        }
    }

    /** Client-only feel smoothing: accel from consecutive synced speeds, tire-smoke spray. */
    private void clientFeel() {
        float sp = this.getSpeedBpt();
        if (!this.speedInit) {
            this.lastSpeedC = sp;
            this.speedInit = true;
        }
        this.accelO = this.accel;
        // Acceleration is the smoothed difference between consecutive synced speeds. Synced speed
        // is rounded to 0.01, so raw differences come in 0.01 steps.
        this.accel += (sp - this.lastSpeedC - this.accel) * 0.25f;
        this.lastSpeedC = sp;

        // An acceleration of 0.045 per tick maps to 1. The clamp allows braking only to -1 but
        // acceleration up to 1.2.
        float accelNorm = Mth.m_14036_(this.accel / 0.045f, -1.0f, 1.2f);
        float speedFrac = Mth.m_14036_(Math.abs(sp) / (float) MAX_SPEED, 0.0f, 1.0f);
        this.fovKickO = this.fovKick;
        // The speed term grows with speedFrac to the power 1.4, so at half speed it gives about
        // 38% of the bonus. The acceleration term can be negative while braking.
        float targetFov = CarSpec.FOV_SPEED_BONUS * (float) Math.pow(speedFrac, 1.4)
            + accelNorm * CarSpec.FOV_ACCEL_KICK;
        this.fovKick += (targetFov - this.fovKick) * 0.12f;
        // Push-back eases 25% per tick toward the normalized acceleration times the configured
        // offset. m_19956_ applies it only on the client.
        this.pushBack += (accelNorm * CarSpec.PUSH_BACK_BLOCKS - this.pushBack) * 0.25f;

        this.slipAnimO = this.slipAnim;
        this.slipAnim += (this.getSlip() - this.slipAnim) * 0.3f;
        this.crashShakeO = this.crashShake;
        this.crashShake *= 0.9f;

        // Tire smoke: V-shaped spray from the two rear wheels while sliding
        if (Math.abs(this.getSlip()) > 0.3f && Math.abs(sp) > 0.4f && this.m_20096_()) {
            float yawRad = this.m_146908_() * (float) (Math.PI / 180.0);
            double bx = -Mth.m_14031_(yawRad), bz = Mth.m_14089_(yawRad);
            double cx = Mth.m_14089_(yawRad), cz = Mth.m_14031_(yawRad);
            // slideDir sends block particles outward on the side the tail slides toward.
            double slideDir = Math.signum(this.getSlip()); // which way the tail slides out
            for (int side = -1; side <= 1; side += 2) {
                // rear wheel contact point
                double wx = this.m_20185_() + cx * side * 1.23 - bx * 1.82;
                // Each rear wheel sits 1.23 blocks to one side and 1.82 blocks behind the center.
                double wz = this.m_20189_() + cz * side * 1.23 - bz * 1.82;
                for (int k = 0; k < 2; k++) {
                    double ox = (this.f_19796_.m_188500_() - 0.5) * 0.35;
                    double oz = (this.f_19796_.m_188500_() - 0.5) * 0.50;
                    this.m_9236_().m_7106_(ParticleTypes.f_123796_,
                        wx + ox, this.m_20186_() + 0.08, wz + oz,
                        -bx * 0.04, 0.02, -bz * 0.04);
                }
                // ground block particles flicking out to the rear-outside
                BlockState ground = this.m_9236_().m_8055_(BlockPos.m_274561_(wx, this.m_20186_() - 0.2, wz));
                // Block particles use the state 0.2 below each wheel and are skipped when the
                // first check on that state holds.
                if (!ground.m_60795_()) {
                    for (int k = 0; k < 4; k++) {
                        double dx = -bx * (0.10 + this.f_19796_.m_188500_() * 0.20)
                            - cx * slideDir * (0.05 + this.f_19796_.m_188500_() * 0.15);
                        double dz = -bz * (0.10 + this.f_19796_.m_188500_() * 0.20)
                            - cz * slideDir * (0.05 + this.f_19796_.m_188500_() * 0.15);
                        this.m_9236_().m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, ground),
                            wx + (this.f_19796_.m_188500_() - 0.5) * 0.3, this.m_20186_() + 0.05,
                            wz + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                            dx, 0.18 + this.f_19796_.m_188500_() * 0.22, dz);
                    }
                }
            }
            // Squeal: looping burst, ~20 ticks apart, loudness follows slip angle
            if (this.skidTicks-- <= 0) {
                // Post-decrement means the squeal repeats every 21 ticks of continuous sliding.
                // Volume is 0.6 + 0.4 * slip, so slip 0.5 gives 0.8 and slip 1.0 reaches the cap.
                this.skidTicks = 20;
                float v = Mth.m_14036_(0.6f + Math.abs(this.getSlip()) * 0.4f, 0.6f, 1.0f);
                this.m_9236_().m_7785_(this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    ModSounds.SKID.get(), SoundSource.NEUTRAL, v,
                    0.95f + this.f_19796_.m_188501_() * 0.1f, false);
            }
        } else {
            this.skidTicks = 0;
        }
    }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        // Always interpolates over 3 ticks; the passed step count and teleport flag are ignored.
        this.lerpX = x;
        this.lerpY = y;
        this.lerpZ = z;
        this.lerpYRot = yRot;
        this.lerpXRot = xRot;
        this.lerpSteps = 3;
    }

    /**
     * Each tick covers 1/lerpSteps of the remaining gap (a third, then half, then all), so the car
     * lands exactly on the target at the third tick. The yaw gap is wrapped so it turns the short
     * way.
     */
    private void tickLerp() {
        if (this.lerpSteps > 0) {
            double nx = this.m_20185_() + (this.lerpX - this.m_20185_()) / this.lerpSteps;
            double ny = this.m_20186_() + (this.lerpY - this.m_20186_()) / this.lerpSteps;
            double nz = this.m_20189_() + (this.lerpZ - this.m_20189_()) / this.lerpSteps;
            float yaw = this.m_146908_() + (float) Mth.m_14175_(this.lerpYRot - this.m_146908_()) / this.lerpSteps;
            float pitch = this.m_146909_() + (float) (this.lerpXRot - this.m_146909_()) / this.lerpSteps;
            this.lerpSteps--;
            this.m_6034_(nx, ny, nz);
            // Set without wrapping to 360, which would jump away from the previous yaw that a
            // frame eases from.
            this.m_146922_(yaw);
            this.m_146926_(pitch);
        }
    }

    // ---- Riding ----
    @Override
    public boolean m_6109_() {
        return false;
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        // A new passenger is allowed only while fewer than two ride.
        return this.m_20197_().size() < SEATS;
    }

    @Override
    public @Nullable LivingEntity m_6688_() {
        // The driver is the first passenger when it is living. Every 'no driver' check in this
        // class depends on this.
        return this.m_146895_() instanceof LivingEntity living ? living : null;
    }

    @Override
    public void m_19956_(Entity passenger, Entity.MoveFunction callback) {
        // Passenger index 0 sits EYE_X along the right axis and later ones the same distance on
        // the other side. The forward offset subtracts pushBack only on the client, so the server
        // never sees the recoil.
        if (!this.m_20363_(passenger)) return;
        int index = this.m_20197_().indexOf(passenger);
        double side = (index == 0 ? 1 : -1) * CarSpec.EYE_X;
        float yawRad = this.m_146908_() * (float) (Math.PI / 180.0);
        double fx = -Mth.m_14031_(yawRad), fz = Mth.m_14089_(yawRad);
        double rx = Mth.m_14089_(yawRad), rz = Mth.m_14031_(yawRad);
        double back = this.m_9236_().f_46443_ ? this.pushBack : 0.0; // seat recoils while accelerating
        // seat height minus player eye height
        callback.m_20372_(passenger,
            this.m_20185_() + rx * side + fx * (CarSpec.EYE_Z - back),
            this.m_20186_() + CarSpec.EYE_Y - CarSpec.PLAYER_EYE_HEIGHT,
            this.m_20189_() + rz * side + fz * (0.04759999918937684 - back));
    }

    @Override
    public void m_7340_(Entity passenger) {
        // Runs the same yaw clamp used for passengers.
        this.clampRotation(passenger);
    }

    private void clampRotation(Entity passenger) {
        // Limits the passenger's yaw to within 105 degrees of the car. A 120-degree difference
        // gets -15 applied to both previous and current yaw, so the clamp does not show as a jump
        // between frames.
        passenger.m_5618_(this.m_146908_());
        float diff = Mth.m_14177_(passenger.m_146908_() - this.m_146908_());
        float clamped = Mth.m_14036_(diff, -105.0f, 105.0f);
        passenger.f_19859_ += clamped - diff;
        passenger.m_146922_(passenger.m_146908_() + clamped - diff);
        passenger.m_5616_(passenger.m_146908_());
    }

    @Override
    protected void m_20351_(Entity passenger) {
        // The index is read before the superclass removes the passenger, because afterward it
        // would be -1. The door opens only on the server, for a known passenger, and when the
        // third check fails.
        int index = this.m_20197_().indexOf(passenger);
        super.m_20351_(passenger);
        if (!this.m_9236_().f_46443_ && index >= 0 && !this.m_213877_())
            this.openDoor(index == 0 ? 0 : 1, DOOR_HOLD_EXIT);
    }

    @Override
    public Vec3 m_7688_(LivingEntity passenger) {
        // Dismount on the passenger's side, falling back to the other side
        float yawRad = this.m_146908_() * (float) (Math.PI / 180.0);
        // The dot product with the right axis puts the passenger on one side. The car tries 2.4
        // blocks out on that side, then the other, before the default.
        double rx = Mth.m_14089_(yawRad), rz = Mth.m_14031_(yawRad);
        double dx = passenger.m_20185_() - this.m_20185_(), dz = passenger.m_20189_() - this.m_20189_();
        double side = dx * rx + dz * rz >= 0 ? 1.0 : -1.0;
        double outDist = 2.4;
        for (double s : new double[]{side, -side}) {
            Vec3 candidate = new Vec3(this.m_20185_() + rx * s * outDist, this.m_20186_(),
                this.m_20189_() + rz * s * outDist);
            Vec3 safe = DismountHelper.m_38441_(passenger.m_6095_(), this.m_9236_(), BlockPos.m_274446_(candidate), false);
            if (safe != null) return safe;
        }
        return super.m_7688_(passenger);
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // On this branch the car is only turned into a key on the server, with no passengers and
        // no pending boarder. Both sides still return the same sided result.
        if (player.m_6144_()) {
            if (!this.m_9236_().f_46443_ && this.m_20197_().isEmpty() && this.boardingPlayer == null) this.pickUp(player);
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        // The seat index is the current passenger count, so the first boarder opens the driver
        // door and the second the passenger door, each for 40 ticks.
        if (this.m_20197_().size() < SEATS && this.boardingPlayer == null) {
            if (!this.m_9236_().f_46443_) {
                int seat = this.m_20197_().size();
                this.boardingPlayer = player.m_20148_();
                this.boardingTicks = BOARD_DELAY_TICKS;
                this.openDoor(seat == 0 ? 0 : 1, BOARD_DELAY_TICKS + DOOR_HOLD_AFTER_BOARD);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        // PASS when both seats are full or someone is already boarding.
        return InteractionResult.PASS;
    }

    private void pickUp(Player player) {
        // The key carries the color index under the same "Color" key used by the save data.
        ItemStack key = new ItemStack(ModItems.KEY.get());
        key.m_41784_().m_128405_("Color", this.getColorIndex());
        if (!player.m_150109_().m_36054_(key)) {
            this.m_19983_(key); // inventory full — drop the key at the car instead
        }
        this.m_146870_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage applies only on the server, to a car not yet removed, and only for a positive
        // amount.
        if (this.m_9236_().f_46443_ || this.m_213877_() || amount <= 0) return false;
        Entity attacker = source.m_7639_();
        // The car's own passengers cannot damage it.
        if (attacker != null && this.m_20363_(attacker)) return false;
        // Tag-matched sources with no attacking entity are ignored.
        if (source.m_269533_(DamageTypeTags.f_268738_) && attacker == null) return false;
        // Full health survives two 40-point hits (60, then 20); the third reaches -20 and the car
        // returns as a key.
        float hp = this.getCarHealth() - amount;
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
            SoundEvents.f_11668_, SoundSource.NEUTRAL, 0.5f, 1.6f);
        // A destroyed car never writes its negative health to the synced field.
        if (hp <= 0) this.returnAsKey();
        else this.f_19804_.m_135381_(DATA_HEALTH, hp);
        return true;
    }

    /** A destroyed car drops as its key, keeping the color. */
    private void returnAsKey() {
        // The same color-carrying key as pickUp, but always dropped at the car with break effects.
        ItemStack key = new ItemStack(ModItems.KEY.get());
        key.m_41784_().m_128405_("Color", this.getColorIndex());
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 0.8, this.m_20189_(), 30, 1.2, 0.4, 1.2, 0.02);
            sl.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 0.8, this.m_20189_(), 2, 0.6, 0.2, 0.6, 0.0);
        }
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
            SoundEvents.f_12018_, SoundSource.NEUTRAL, 1.0f, 0.7f);
        this.m_19983_(key);
        this.m_146870_();
    }

    @Override
    public AABB m_6921_() {
        // Generous culling box so the long body is still drawn while any of it is in view
        return this.m_20191_().m_82377_(2.3, 0.4, 2.3);
    }

    @Override
    public boolean m_6087_() {
        return !this.m_213877_();
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }
}

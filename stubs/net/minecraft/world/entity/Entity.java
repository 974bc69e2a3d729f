// Stand-in for Minecraft's Entity (host class, not the game's): position, rotation, motion with block
// collision, passengers, synced data and save data; other members are plain defaults.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public enum MovementEmission { NONE, ALL }

    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    private final EntityType<?> type;
    private final Level level;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    public boolean f_19850_;
    public boolean f_19864_;
    public float f_19859_, xRotO;
    public double xo, yo, zo;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private boolean onGround, removed, shiftKeyDown;
    private int id;
    private UUID uuid = UUID.randomUUID();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_6034_(0, 0, 0);
        // Only the subclass defines data, while Minecraft's Entity first defines its own flags,
        // air supply and other values.
        m_8097_();
    }

    protected abstract void m_8097_();

    protected void m_7378_(CompoundTag tag) {}

    protected void m_7380_(CompoundTag tag) {}

    public Level m_9236_() { return level; }

    public EntityType<?> m_6095_() { return type; }

    public int m_19879_() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public SynchedEntityData getEntityData() { return f_19804_; }

    // ---- position and rotation ----
    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = type.getWidth() / 2f;
        this.bb = new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yaw) { this.yRot = yaw; }

    public void m_146926_(float pitch) { this.xRot = pitch; }

    public void m_19915_(float yaw, float pitch) {
        this.yRot = yaw % 360.0f;
        this.xRot = pitch % 360.0f;
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.yRot = this.f_19859_ = yaw;
        this.xRot = this.xRotO = pitch;
    }

    /** The client's position update; plain entities jump straight there. */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z);
        m_19915_(yRot, xRot);
    }

    public void m_5618_(float yaw) {}

    public void m_5616_(float yaw) {}

    public AABB m_20191_() { return bb; }

    public AABB m_6921_() { return bb; }

    public double m_20280_(Entity e) { return m_20182_().m_82531_(e.x, e.y, e.z); }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 v) { this.deltaMovement = v; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public boolean m_20096_() { return onGround; }

    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    /** The stand-in's move has no automatic step-up, so the height is not kept. */
    public void m_274367_(float step) {}

    // ---- ticking and movement ----
    public void m_8119_() {
        // This only saves last tick's position and rotation, while Minecraft's tick also runs
        // fire, fluid, portal and fall checks.
        xo = x;
        yo = y;
        zo = z;
        f_19859_ = yRot;
        xRotO = xRot;
    }

    /** Moves the box against solid block boxes: y first, then x, then z, each clipped. */
    public void m_6478_(MoverType type, Vec3 v) {
        List<AABB> walls = level.blockBoxes(bb.m_82363_(v.f_82479_, v.f_82480_, v.f_82481_));
        AABB box = bb;
        double dy = v.f_82480_, dx = v.f_82479_, dz = v.f_82481_;
        for (AABB w : walls) dy = clip(dy, box.f_82289_, box.f_82292_, w.f_82289_, w.f_82292_, overlap(box, w, 0) && overlap(box, w, 2));
        box = box.move(0, dy, 0);
        // X always moves before z, while Minecraft moves along z first when that distance is
        // larger.
        for (AABB w : walls) dx = clip(dx, box.f_82288_, box.f_82291_, w.f_82288_, w.f_82291_, overlap(box, w, 1) && overlap(box, w, 2));
        box = box.move(dx, 0, 0);
        for (AABB w : walls) dz = clip(dz, box.f_82290_, box.f_82293_, w.f_82290_, w.f_82293_, overlap(box, w, 0) && overlap(box, w, 1));
        // Nothing else runs here: no fall damage, step sounds, block effects or collision flags,
        // all of which Minecraft's move handles.
        this.onGround = v.f_82480_ < 0 && dy != v.f_82480_;
        m_6034_(x + dx, y + dy, z + dz);
    }

    private static boolean overlap(AABB a, AABB b, int axis) {
        return switch (axis) {
            case 0 -> a.f_82288_ < b.f_82291_ - 1e-7 && a.f_82291_ > b.f_82288_ + 1e-7;
            case 1 -> a.f_82289_ < b.f_82292_ - 1e-7 && a.f_82292_ > b.f_82289_ + 1e-7;
            default -> a.f_82290_ < b.f_82293_ - 1e-7 && a.f_82293_ > b.f_82290_ + 1e-7;
        };
    }

    private static double clip(double d, double min, double max, double wMin, double wMax, boolean facing) {
        if (!facing) return d;
        if (d > 0 && wMin >= max - 1e-7) return Math.min(d, wMin - max);
        if (d < 0 && wMax <= min + 1e-7) return Math.max(d, wMax - min);
        return d;
    }

    public void m_7601_(BlockState state, Vec3 multiplier) {}

    /**
     * This is fixed at 1, while Minecraft reads the speed factor of the block at or below the
     * entity's feet.
     */
    protected float m_6041_() { return 1.0f; }

    protected void m_7355_(BlockPos pos, BlockState state) {}

    protected MovementEmission m_142319_() { return MovementEmission.ALL; }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    public boolean m_20069_() { return false; }

    public boolean m_20067_() { return false; }

    public boolean m_5833_() { return false; }

    public boolean m_6087_() { return false; }

    public boolean m_5829_() { return false; }

    public boolean m_6109_() { return false; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public void m_7822_(byte id) {}

    public boolean m_6084_() { return !removed; }

    public boolean m_213877_() { return removed; }

    /**
     * This only sets the flag, while Minecraft also unmounts the entity and its passengers, which
     * here waits for the level's tick.
     */
    public void m_146870_() { this.removed = true; }

    public ItemEntity m_19983_(ItemStack stack) {
        // There is no empty-stack or client-side check, while Minecraft returns null in either
        // case and sets a pickup delay.
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    // ---- passengers ----
    public List<Entity> m_20197_() { return List.copyOf(passengers); }

    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }

    public Entity m_20202_() { return vehicle; }

    public boolean m_20159_() { return vehicle != null; }

    public boolean m_20363_(Entity e) { return passengers.contains(e); }

    public LivingEntity m_6688_() { return null; }

    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    public boolean m_20329_(Entity vehicle) {
        if (vehicle == this || vehicle == this.vehicle || !vehicle.m_7310_(this)) return false;
        if (this.vehicle != null) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle == null) return;
        Entity v = vehicle;
        vehicle = null;
        v.m_20351_(this);
    }

    protected void m_20351_(Entity passenger) { passengers.remove(passenger); }

    public void m_19956_(Entity passenger, MoveFunction callback) {
        if (m_20363_(passenger)) callback.m_20372_(passenger, x, y + type.getHeight(), z);
    }

    public void m_7340_(Entity passenger) {}

    public Vec3 m_7688_(LivingEntity passenger) { return new Vec3(x, bb.f_82292_, z); }

    // ---- save ----
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // The keys are flat X, Y and Z, while Minecraft saves a Pos list plus motion, rotation,
        // UUID and more.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_6034_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        m_7378_(tag);
    }
}

// Stand-in for Minecraft's LivingEntity (host class): health, LivingAttackEvent, knockback, head and body yaw.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20.0f;
    public float yHeadRot, yBodyRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    @Override
    protected void m_8097_() {}

    public float getHealth() { return health; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Subtracts the full amount on either side, where the game skips client calls and applies
        // armor and hurt cooldown.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        health = Math.max(0, health - amount);
        return true;
    }

    /** Pushes the horizontal motion away from (x, z) by strength. */
    public void m_147240_(double strength, double x, double z) {
        double len = Math.sqrt(x * x + z * z);
        if (strength <= 0 || len < 1e-5) return;
        Vec3 d = m_20184_();
        m_20334_(d.f_82479_ - x / len * strength, d.f_82480_, d.f_82481_ - z / len * strength);
    }

    @Override
    public void m_8127_() {
        Entity v = m_20202_();
        super.m_8127_();
        if (v != null) m_146884_(v.m_7688_(this));
    }

    @Override
    public void m_5618_(float yaw) { this.yBodyRot = yaw; }

    @Override
    public void m_5616_(float yaw) { this.yHeadRot = yaw; }
}

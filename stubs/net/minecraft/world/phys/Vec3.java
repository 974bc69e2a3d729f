// Stand-in for Minecraft's Vec3 (host class).
package net.minecraft.world.phys;

import net.minecraft.util.Mth;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** Yaw 0 faces +Z; x = -sin(yaw). */
    public static Vec3 m_82498_(float xRot, float yRot) {
        float yaw = yRot * (float) (Math.PI / 180.0), pitch = xRot * (float) (Math.PI / 180.0);
        float cp = Mth.m_14089_(pitch);
        return new Vec3(-Mth.m_14031_(yaw) * cp, -Mth.m_14031_(pitch), Mth.m_14089_(yaw) * cp);
    }

    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }

    public Vec3 m_82546_(Vec3 o) { return m_82520_(-o.f_82479_, -o.f_82480_, -o.f_82481_); }

    public double m_82531_(double x, double y, double z) {
        double dx = f_82479_ - x, dy = f_82480_ - y, dz = f_82481_ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Rounds each part to three decimals, unlike Minecraft's Vec3, which prints the full doubles.
     */
    @Override
    public String toString() { return String.format("(%.3f, %.3f, %.3f)", f_82479_, f_82480_, f_82481_); }
}

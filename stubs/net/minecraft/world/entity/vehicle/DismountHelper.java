// Stand-in for Minecraft's DismountHelper (host class): finds where a rider can stand.
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class DismountHelper {
    private DismountHelper() {}

    /** The spot at pos when the type's box fits there with no collision and something solid is under it, else null. */
    public static Vec3 m_38441_(EntityType<?> type, Level level, BlockPos pos, boolean ignoreBelow) {
        double x = pos.m_123341_() + 0.5, y = pos.m_123342_(), z = pos.m_123343_() + 0.5;
        double w = type.getWidth() / 2.0;
        if (!level.blockBoxes(new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w)).isEmpty()) return null;
        if (!ignoreBelow && level.m_8055_(pos.m_121945_(Direction.DOWN)).m_60742_(level, pos, null).m_83281_()) return null;
        return new Vec3(x, y, z);
    }
}

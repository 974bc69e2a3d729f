// Stand-in for Minecraft's VoxelShape (host class): a full block or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/**
 * Only the empty shape and the full cube exist here, unlike Minecraft's.
 */
public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(null);
    public static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));
    private final AABB bounds;

    private VoxelShape(AABB bounds) { this.bounds = bounds; }

    public AABB m_83215_() {
        if (bounds == null) throw new UnsupportedOperationException("No bounds for empty shape.");
        return bounds;
    }

    public boolean m_83281_() { return bounds == null; }
}

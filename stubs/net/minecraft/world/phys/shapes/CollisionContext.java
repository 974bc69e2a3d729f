// Stand-in for Minecraft's CollisionContext (host class): who asks for a collision shape.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public record CollisionContext(Entity entity) {
    public static CollisionContext m_82750_(Entity entity) { return new CollisionContext(entity); }
}

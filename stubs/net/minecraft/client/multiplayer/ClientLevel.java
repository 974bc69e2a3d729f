// Stand-in for Minecraft's ClientLevel (host class): the client's world of entity copies.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    public Iterable<Entity> m_104735_() { return entities; }

    /** Adds a copy of a server entity under the server's id. */
    public void addCopy(Entity entity, int id) {
        entity.setId(id);
        entities.add(entity);
    }

    public void removeCopy(Entity entity) { entities.remove(entity); }

    public void tick() {
        gameTime++;
        tickEntities();
    }
}

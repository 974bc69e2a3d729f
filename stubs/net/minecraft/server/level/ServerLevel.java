// Stand-in for Minecraft's ServerLevel (host class): the server's world and its tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<Runnable> work = new ArrayList<>();

    public ServerLevel() { super(false); }

    public void queueWork(Runnable task) { work.add(task); }

    /** Runs queued network work, advances game time, ticks entities and drops removed ones. */
    public void tick() {
        List<Runnable> tasks = List.copyOf(work);
        work.clear();
        tasks.forEach(Runnable::run);
        gameTime++;
        tickEntities();
        for (Entity e : List.copyOf(entities)) {
            if (!e.m_213877_()) continue;
            e.m_20197_().forEach(Entity::m_8127_);
            e.m_8127_();
            entities.remove(e);
        }
    }

    public int m_8767_(ParticleOptions options, double x, double y, double z, int count, double dx, double dy,
                       double dz, double speed) {
        particles.add(new Particle(options, x, y, z, count));
        return (int) entities.stream().filter(e -> e instanceof ServerPlayer).count();
    }
}

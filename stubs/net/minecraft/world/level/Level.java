// Stand-in for Minecraft's Level (host class, not the game's world): blocks in a map, entities in a
// list, and a record of the sounds, particles and entity events it was given.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level {
    public record Sound(SoundEvent event, double x, double y, double z, float volume, float pitch) {}

    public record Particle(ParticleOptions options, double x, double y, double z, int count) {}

    public record EntityEvent(Entity entity, byte id) {}

    public final boolean f_46443_;
    protected final List<Entity> entities = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<EntityEvent> entityEvents = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<Long> loadedColumns = new HashSet<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    private int nextId = 1;

    protected Level(boolean isClientSide) { this.f_46443_ = isClientSide; }

    // ---- blocks ----
    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), state);
        loadedColumns.add(column(pos));
    }

    private static long column(BlockPos pos) {
        return ((long) (pos.m_123341_() >> 4) << 32) ^ ((pos.m_123343_() >> 4) & 0xFFFFFFFFL);
    }

    /**
     * A column counts as loaded only after a block is set in it, unlike the game, where the chunk
     * system loads chunks.
     */
    public boolean m_46805_(BlockPos pos) { return loadedColumns.contains(column(pos)); }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /** The collision boxes of the solid blocks that intersect the box. */
    public List<AABB> blockBoxes(AABB box) {
        List<AABB> out = new ArrayList<>();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int x = Mth.m_14107_(box.f_82288_); x <= Mth.m_14107_(box.f_82291_); x++)
            for (int y = Mth.m_14107_(box.f_82289_); y <= Mth.m_14107_(box.f_82292_); y++)
                for (int z = Mth.m_14107_(box.f_82290_); z <= Mth.m_14107_(box.f_82293_); z++) {
                    VoxelShape shape = m_8055_(mp.m_122178_(x, y, z)).m_60742_(this, mp, (CollisionContext) null);
                    if (shape.m_83281_()) continue;
                    AABB block = shape.m_83215_().m_82338_(mp);
                    if (block.m_82381_(box)) out.add(block);
                }
        return out;
    }

    /** No solid block and no other entity that can be collided with intersects the entity's box. */
    public boolean m_45786_(Entity entity) {
        return blockBoxes(entity.m_20191_()).isEmpty()
                && m_6249_(entity, entity.m_20191_(), Entity::m_5829_).isEmpty();
    }

    // ---- entities ----
    public boolean m_7967_(Entity entity) {
        // Ids here start at 1 in each level and are set on adding, where the game gives each
        // entity a global id when it is made.
        entity.setId(nextId++);
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() { return entities; }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    public Player m_46003_(UUID uuid) {
        for (Entity e : entities) if (e instanceof Player p && p.m_20148_().equals(uuid)) return p;
        return null;
    }

    public long m_46467_() { return gameTime; }

    public DamageSources m_269111_() { return damageSources; }

    /** Ticks each entity that rides nothing, then its passengers, which the vehicle then places. */
    protected void tickEntities() {
        for (Entity e : List.copyOf(entities)) {
            if (e.m_20159_() || e.m_213877_()) continue;
            e.m_8119_();
            // Only direct passengers get tick here; the game calls rideTick and goes on to riders
            // of riders.
            for (Entity p : e.m_20197_()) {
                p.m_8119_();
                e.m_19956_(p, Entity::m_6034_);
                if (f_46443_) e.m_7340_(p);
            }
        }
    }

    // ---- what the level was given ----
    public void m_6263_(Player player, double x, double y, double z, SoundEvent event, SoundSource source,
                        float volume, float pitch) {
        // Every sound is recorded, where the game's server level leaves the given player out of
        // those who hear it.
        sounds.add(new Sound(event, x, y, z, volume, pitch));
    }

    public void m_7785_(double x, double y, double z, SoundEvent event, SoundSource source, float volume,
                        float pitch, boolean distanceDelay) {
        // Recorded on either side, where the game's server level plays no local sound.
        sounds.add(new Sound(event, x, y, z, volume, pitch));
    }

    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        // Recorded on either side, where the game's server level shows no particle from this call.
        particles.add(new Particle(options, x, y, z, 1));
    }

    public void m_7605_(Entity entity, byte id) { entityEvents.add(new EntityEvent(entity, id)); }
}

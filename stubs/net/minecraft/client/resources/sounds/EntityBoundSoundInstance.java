// Stand-in for Minecraft's EntityBoundSoundInstance (host class): a sound that follows an entity.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public class EntityBoundSoundInstance extends AbstractTickableSoundInstance {
    private final Entity entity;

    public EntityBoundSoundInstance(SoundEvent event, SoundSource source, float volume, float pitch, Entity entity,
                                    long seed) {
        super(event, source, new RandomSource(seed));
        this.f_119573_ = volume;
        this.f_119574_ = pitch;
        // The position stays at zero until the first tick, while Minecraft's constructor copies
        // the entity's position.
        this.entity = entity;
    }

    @Override
    public boolean m_7767_() { return !entity.m_20067_(); }

    @Override
    public void m_7788_() {
        if (entity.m_213877_()) {
            m_119609_();
            return;
        }
        f_119575_ = entity.m_20185_();
        f_119576_ = entity.m_20186_();
        f_119577_ = entity.m_20189_();
    }
}

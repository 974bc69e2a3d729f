// Stand-in for Minecraft's DamageSource (host class): a damage type and the attacker, if any.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public record DamageSource(DamageType type, Entity attacker) {
    public Entity m_7639_() { return attacker; }

    public boolean m_269533_(TagKey<DamageType> tag) { return type.tags().contains(tag); }
}

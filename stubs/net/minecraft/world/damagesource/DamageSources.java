// Stand-in for Minecraft's DamageSources (host class): makes the damage sources the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public static final DamageType PLAYER_ATTACK = new DamageType("player");
    public static final DamageType GENERIC = new DamageType("generic");

    public DamageSource m_269075_(Player attacker) { return new DamageSource(PLAYER_ATTACK, attacker); }

    public DamageSource m_269264_() { return new DamageSource(GENERIC, null); }
}

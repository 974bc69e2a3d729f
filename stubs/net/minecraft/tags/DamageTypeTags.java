// Stand-in for Minecraft's DamageTypeTags (host class): the one damage tag the car reads, by run-time name.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268738_ = new TagKey<>("f_268738_");

    private DamageTypeTags() {}
}

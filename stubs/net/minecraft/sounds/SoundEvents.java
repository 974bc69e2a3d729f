// Stand-in for Minecraft's SoundEvents (host class): the vanilla sounds the car plays, named by their run-time names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** Car hit. */
    public static final SoundEvent f_11668_ = of("f_11668_");
    /** Car wrecked. */
    public static final SoundEvent f_12018_ = of("f_12018_");
    /** Door closes. */
    public static final SoundEvent f_12055_ = of("f_12055_");
    /** Door opens. */
    public static final SoundEvent f_12056_ = of("f_12056_");
    /** Entity struck. */
    public static final SoundEvent f_12314_ = of("f_12314_");

    private SoundEvents() {}

    private static SoundEvent of(String name) { return new SoundEvent(new ResourceLocation("minecraft", name)); }
}

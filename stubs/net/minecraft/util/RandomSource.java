// Stand-in for Minecraft's RandomSource (host class) over java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * A class over java.util.Random, unlike Minecraft's RandomSource, which is an interface.
 */
public class RandomSource {
    private final Random random;

    public RandomSource(long seed) { this.random = new Random(seed); }

    public static RandomSource m_216327_() { return new RandomSource(new Random().nextLong()); }

    public double m_188500_() { return random.nextDouble(); }

    public float m_188501_() { return random.nextFloat(); }
}

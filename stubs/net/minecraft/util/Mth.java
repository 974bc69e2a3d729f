// Stand-in for Minecraft's Mth (host class): the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    /**
     * These are exact, while Minecraft's sin and cos use a lookup table, so results differ
     * slightly.
     */
    public static float m_14031_(float rad) { return (float) Math.sin(rad); }

    public static float m_14089_(float rad) { return (float) Math.cos(rad); }

    public static int m_14107_(double v) { return (int) Math.floor(v); }

    /** Wraps degrees into [-180, 180). */
    public static double m_14175_(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static float m_14177_(float deg) { return (float) m_14175_(deg); }

    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
}

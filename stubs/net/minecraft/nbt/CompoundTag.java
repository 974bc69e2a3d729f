// Stand-in for Minecraft's CompoundTag (host class): named number values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    /**
     * Only numbers are held, while Minecraft's tag also holds strings, lists and nested tags.
     */
    private final Map<String, Number> values = new HashMap<>();

    public void m_128350_(String key, float v) { values.put(key, v); }

    public void m_128405_(String key, int v) { values.put(key, v); }

    public void putDouble(String key, double v) { values.put(key, v); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public int m_128451_(String key) { return values.getOrDefault(key, 0).intValue(); }

    public float m_128457_(String key) { return values.getOrDefault(key, 0).floatValue(); }

    public double getDouble(String key) { return values.getOrDefault(key, 0).doubleValue(); }
}

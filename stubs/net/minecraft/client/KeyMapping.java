// Stand-in for Minecraft's KeyMapping (host class): a key the host presses and releases.
package net.minecraft.client;

public class KeyMapping {
    public final String name;
    public final int key;
    public final String category;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public void press() {
        down = true;
        clicks++;
    }

    public void release() { down = false; }

    public boolean m_90857_() { return down; }

    /** True once per queued press. */
    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}

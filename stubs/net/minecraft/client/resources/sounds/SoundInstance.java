// Stand-in for Minecraft's SoundInstance (host interface): a sound the sound manager may play.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    default boolean m_7767_() { return true; }

    default boolean m_7784_() { return false; }

    default boolean isLooping() { return false; }
}

// Stand-in for Minecraft's Minecraft (host class, not the game client): the client's options, player,
// level, screen, font, sound manager and resource manager.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final SoundManager soundManager = new SoundManager();
    public ResourceManager resourceManager = new ResourceManager("assets");
    public boolean paused;
    /** The server's copy of the local player: the sender of what the client sends. */
    public ServerPlayer serverPlayer;

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    public ResourceManager m_91098_() { return resourceManager; }

    public boolean m_91104_() { return paused; }

    public SoundManager m_91106_() { return soundManager; }
}

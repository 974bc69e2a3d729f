// Stand-in for Minecraft's Screen (host class): an open screen, for Minecraft.f_91080_.
package net.minecraft.client.gui.screens;

public class Screen {
}

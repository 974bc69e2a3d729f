// Stand-in for Minecraft's Font (host class): handed to drawString; nothing of it is used.
package net.minecraft.client.gui;

public class Font {
}

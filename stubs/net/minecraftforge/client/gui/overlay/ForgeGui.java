// Stand-in for Forge's ForgeGui (host class): handed to overlays; nothing of it is used.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}

// Stand-in for Minecraft's GuiGraphics (host class, no drawing): records the fills and strings of a frame.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int argb) {}

    public record Text(String text, int x, int y, int color, boolean shadow, float scale) {}

    private final PoseStack pose = new PoseStack();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> strings = new ArrayList<>();

    public PoseStack m_280168_() { return pose; }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { fills.add(new Fill(x1, y1, x2, y2, argb)); }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(new Text(text, x, y, color, shadow, pose.m_85850_().m_252922_().m00()));
        // Width here is a flat six per character; Minecraft's GuiGraphics measures it with the
        // font.
        return x + text.length() * 6;
    }
}

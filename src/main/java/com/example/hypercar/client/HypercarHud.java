/*
 * Draws a bottom-right panel of speed, rpm, gear, engine state and hull points while the local
 * player rides a hypercar; OVERLAY filters each frame and hands the car to draw, which lays text
 * at fixed offsets from the panel corner.
 */
package com.example.hypercar.client;

import com.example.hypercar.entity.HypercarEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Bottom-right readout while riding a car: km/h, rpm, gear, engine state
 * and hull health.
 */
public final class HypercarHud {

    private HypercarHud() {}

    /**
     * Skips drawing when there is no local player, the option flag f_92062_ is set, or the vehicle
     * is not a hypercar.
     */
    public static final IGuiOverlay OVERLAY = (gui, g, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }
        if (!(mc.f_91074_.m_20202_() instanceof HypercarEntity car)) {
            return;
        }
        draw(mc, g, width, height, car);
    };

    private static void draw(Minecraft mc, GuiGraphics g, int width, int height,
                             HypercarEntity car) {
        Font font = mc.f_91062_;

        int boxW = 150;
        int boxH = 84;
        // Anchors the 150x84 box 6 pixels from the right and bottom edges.
        int x = width - boxW - 6;
        int y = height - boxH - 6;

        // Translucent panel.
        g.m_280509_(x, y, x + boxW, y + boxH, 0x90000000);

        int pad = 8;
        int tx = x + pad;
        int ty = y + pad;

        // Big speed.
        float bpt = car.getSpeedBpt();
        // Blocks per tick times 20 ticks per second gives m/s, times 3.6 gives km/h, so 1.0 bpt
        // reads 72.
        int kmh = Math.round(Math.abs(bpt) * 20f * 3.6f);
        g.m_280056_(font, "SPEED", tx, ty, 0xAAAAAA, false);
        var pose = g.m_280168_();
        pose.m_85836_();
        pose.m_85841_(2.0f, 2.0f, 1.0f);
        // Drawn under 2x scale, so coordinates are halved to land at tx, ty+11; the pop keeps
        // later text unscaled.
        g.m_280056_(font, kmh + " KM/H", Math.round(tx / 2f), Math.round((ty + 11) / 2f), 0xFFFFFF, true);
        pose.m_85849_();

        // RPM value.
        g.m_280056_(font, "RPM", tx, ty + 36, 0xAAAAAA, false);
        g.m_280056_(font, String.valueOf(car.getRpm()), tx + 30, ty + 36, 0xFFD24A, false);

        // Gear.
        int gear = car.getGear();
        String gearStr = gear < 0 ? "R" : (gear == 0 ? "N" : String.valueOf(gear));
        g.m_280056_(font, "GEAR", tx + 78, ty + 36, 0xAAAAAA, false);
        g.m_280056_(font, gearStr, tx + 108, ty + 36, 0x55FF55, false);

        // Engine state.
        String state;
        int stateColor;
        if (!car.isEngineOn()) {
            state = "ENGINE OFF";
            stateColor = 0xFF5555;
        } else if (Math.abs(bpt) < 0.02f) {
            state = "ENGINE IDLE";
            stateColor = 0xFFFF55;
        } else {
            state = "ENGINE ON";
            stateColor = 0x55FF55;
        }
        g.m_280056_(font, state, tx, ty + 52, stateColor, false);

        // Hull.
        int hp = Math.round(car.getCarHealth());
        int hpMax = Math.round(HypercarEntity.MAX_HEALTH);
        // Thresholds are absolute points, not fractions of MAX_HEALTH.
        int hpColor = hp > 60 ? 0x55FF55 : (hp > 30 ? 0xFFFF55 : 0xFF5555);
        g.m_280056_(font, "HP " + hp + "/" + hpMax, tx, ty + 64, hpColor, false);
    }
}

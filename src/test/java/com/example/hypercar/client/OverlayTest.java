/*
 * Checks the two overlays. The HUD shows speed, rpm, gear, engine state, and health coloured by
 * level. Speed lines are counted as triangles drawn above a speed threshold. Both overlays draw
 * nothing while the GUI is hidden or the player is not riding. hud() joins the drawn strings and
 * appends the last one's colour.
 */
package com.example.hypercar.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.example.hypercar.entity.HypercarEntity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.fml.Host.Frame;

import org.junit.jupiter.api.Test;

class OverlayTest extends CarFixture {
    /** The HUD's strings, the last one (health) with its colour. */
    String hud() {
        List<GuiGraphics.Text> t = host.frame(1).gui().strings;
        return t.stream().map(GuiGraphics.Text::text).collect(Collectors.joining(" "))
                + (t.isEmpty() ? "" : String.format(" %06x", t.get(t.size() - 1).color()));
    }

    @Test
    void hudShowsSpeedRpmGearEngineAndHealthWhileRiding() {
        board(player);
        engine();
        hold(keys.f_92085_, 10);
        HypercarEntity c = seen();
        // km/h is blocks per tick times 72, rounded, so 1 block a tick shows 72.
        assertEquals("SPEED " + Math.round(c.getSpeedBpt() * 72) + " KM/H RPM " + c.getRpm() + " GEAR " + c.getGear()
                + " ENGINE ON HP 100/100 55ff55", hud());
        // Index 1 holds the speed number, drawn at double scale.
        assertEquals(2, host.frame(1).gui().strings.get(1).scale()); // the km/h
    }

    @Test
    void hudNamesGearAndEngineStateAndColoursHealthBy60And30() {
        board(player);
        List<String> shown = new ArrayList<>(List.of(hud()));
        // Health goes 100 to 61, 60, 31 and then 30. It is green above 60, yellow from 60 down to
        // 31, and red at 30 and below.
        for (float hit : new float[] {39, 1, 29, 1}) {
            car.m_6469_(host.server.m_269111_().m_269264_(), hit);
            host.tick();
            shown.add(hud().substring(hud().indexOf("HP")));
        }
        engine();
        // With the engine on and no input, it idles at 900 rpm in N.
        shown.add(hud());
        // Braking from rest reverses the car: R, 4 km/h, 3100 rpm.
        hold(keys.f_92087_, 3);
        shown.add(hud());
        assertEquals(List.of("SPEED 0 KM/H RPM 0 GEAR N ENGINE OFF HP 100/100 55ff55", "HP 61/100 55ff55",
                "HP 60/100 ffff55", "HP 31/100 ffff55", "HP 30/100 ff5555",
                "SPEED 0 KM/H RPM 900 GEAR N ENGINE IDLE HP 30/100 ff5555",
                "SPEED 4 KM/H RPM 3100 GEAR R ENGINE ON HP 30/100 ff5555"), shown);
    }

    @Test
    void speedLinesShowAboveSixTenthsOfTopSpeed() {
        board(player);
        engine();
        keys.f_92085_.press();
        int first = 0, n = 0;
        for (int i = 0; i < 260; i++) {
            host.tick();
            n = host.frame(1).triangles();
            float f = seen().getSpeedBpt() / 4.93f;
            // Lines show only above 0.6 of 4.93 blocks a tick, about 2.96.
            assertTrue(f > 0.6f || n == 0, f + ": " + n);
            assertTrue(n == 0 || n >= 18 && n <= 80, f + ": " + n);
            if (first == 0) first = n;
        }
        // Triangles grow from 18 on the first drawn frame to 80 at the end.
        assertEquals(18, first);
        assertEquals(80, n);
    }

    @Test
    void overlaysDrawNothingWithHideGuiOrWhenNotRiding() {
        board(player);
        engine();
        hold(keys.f_92085_, 80);
        // Setting f_92062_ hides the GUI, and with it both overlays.
        keys.f_92062_ = true;
        assertEmpty(host.frame(1));
        keys.f_92062_ = false;
        assertTrue(host.frame(1).triangles() > 0);
        // After m_8127_ and a tick the player no longer rides, and nothing is drawn.
        player.m_8127_();
        host.tick();
        assertEmpty(host.frame(1));
    }

    static void assertEmpty(Frame f) {
        assertEquals(0, f.triangles());
        // Empty means no triangles, no strings and no fills.
        assertTrue(f.gui().strings.isEmpty() && f.gui().fills.isEmpty());
    }
}

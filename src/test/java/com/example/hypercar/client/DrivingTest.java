/*
 * Checks the [mask, toggle] pairs the client sends while riding, and what the car and camera do in
 * response. A pair is sent only when it changes. The engine toggles once per tick at most, is
 * dropped behind a screen, and is ignored from a passenger.
 */
package com.example.hypercar.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;

class DrivingTest extends CarFixture {
    final KeyMapping k = ClientModEvents.ENGINE_KEY;

    @Test
    void holdingForwardSendsMaskOneOnceAndTheCarSpeedsUp() {
        board(player);
        engine();
        hold(keys.f_92085_, 10);
        // [0, 0] comes from boarding and [0, 1] from K. Forward held for 10 ticks sends [1, 0]
        // once. Its release goes unsent because no tick follows it.
        assertEquals("[0, 0][0, 1][1, 0]", sent());
        assertTrue(car.getSpeedBpt() > 0.5f && car.m_20189_() > 7, "speed " + car.getSpeedBpt());
    }

    @Test
    void eachKeyHasItsBitKTogglesOnceATickAndAScreenSendsNeutral() {
        board(player);
        // In this order the keys carry the bits 1, 2, 4, 8 and 16. Each release is replaced by the
        // next press before any tick, so no zero mask appears between them.
        for (KeyMapping key : List.of(keys.f_92085_, keys.f_92087_, keys.f_92086_, keys.f_92088_, keys.f_92089_)) {
            hold(key, 1);
        }
        k.press();
        engine(); // two presses in one tick: one toggle
        keys.f_92085_.press();
        host.tick();
        // While the screen is open, the held forward key is reported as [0, 0] and K sends
        // nothing. Closing the screen sends [1, 0] again.
        host.mc.f_91080_ = new Screen();
        engine(); // K behind a screen is dropped
        host.mc.f_91080_ = null;
        host.tick();
        assertEquals("[0, 0][1, 0][2, 0][4, 0][8, 0][16, 0][0, 1][1, 0][0, 0][1, 0]", sent());
        // Of three K presses only one toggle got through, so the engine is on.
        assertTrue(car.isEngineOn());
    }

    @Test
    void aPassengerSendsNothing() {
        // The other player boards first and drives. player sits second, at index 1.
        board(host.addPlayer(2.5, 64, 0.5, 0));
        board(player);
        k.press();
        hold(keys.f_92085_, 3);
        assertEquals(player, car.m_20197_().get(1));
        assertEquals("", sent());
        assertFalse(car.isEngineOn());
    }

    @Test
    void theViewTurnsWithTheCarAndTheHandIsHidden() {
        LocalPlayer me = host.mc.f_91074_;
        me.m_146922_(60);
        assertFalse(host.frame(0).handCanceled());
        board(player);
        // Boarding snaps the player's yaw from 60 to the car's 0.
        assertEquals(0, me.m_146908_()); // snapped to the car's yaw
        assertTrue(host.frame(0).handCanceled());
        me.m_146922_(30); // looks aside
        engine();
        keys.f_92086_.press();
        hold(keys.f_92085_, 20);
        assertTrue(seen().m_146908_() < -10, "car yaw " + seen().m_146908_());
        // The 30-degree look-aside is kept as the car turns.
        assertEquals(seen().m_146908_() + 30, me.m_146908_(), 1e-3);
        assertEquals(seen().m_146908_() - seen().f_19859_, me.m_146908_() - me.f_19859_, 1e-3); // eased alike
    }
}

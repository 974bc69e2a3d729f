/*
 * Drives a car on a CarRig(40, 1000) and asserts mostly on seen, the view from rig.seen(), so
 * values must reach it too. It covers the driver's packet starting the engine and the climb
 * through seven gears to 4.93, and which riders keep the engine running. It also covers steering
 * and drift, braking and reversing, and braking with the engine off.
 */
package com.example.hypercar.entity;

import static com.example.hypercar.entity.HypercarEntity.INPUT_BACK;
import static com.example.hypercar.entity.HypercarEntity.INPUT_FORWARD;
import static com.example.hypercar.entity.HypercarEntity.INPUT_HANDBRAKE;
import static com.example.hypercar.entity.HypercarEntity.INPUT_LEFT;
import static com.example.hypercar.entity.HypercarEntity.INPUT_RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.hypercar.network.HypercarNetwork;
import com.example.hypercar.network.InputPacket;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class DriveTest {
    private final CarRig rig = new CarRig(40, 1000);
    private final HypercarEntity car = rig.spawn();
    private final HypercarEntity seen = rig.seen();

    /**
     * Sends through the client channel as the local player, then ticks once before anything is
     * read.
     */
    private void send(int mask, boolean toggle) {
        HypercarNetwork.CHANNEL.sendToServer(new InputPacket(mask, toggle));
        rig.host.tick();
    }

    /**
     * Sets the car's inputs directly, skipping the packet path.
     */
    private void drive(int mask, int ticks) {
        car.setInputs(mask);
        rig.host.tick(ticks);
    }

    @Test
    void theDriversPacketsStartTheEngineAndForwardRunsThroughTheGearsToTopSpeed() {
        rig.seat(rig.me);
        send(0, true);
        assertTrue(seen.isEngineOn());
        assertEquals(900, seen.getRpm());
        send(INPUT_FORWARD, false);
        int gear = 1;
        for (int i = 0; i < 260; i++) {
            float speed = seen.getSpeedBpt();
            rig.host.tick();
            assertTrue(seen.getSpeedBpt() >= speed, "speed fell at tick " + i);
            // ++gear runs only when the gear no longer matches, so each tick it may stay or rise
            // by one, never skip.
            assertTrue(seen.getGear() == gear || seen.getGear() == ++gear, "gear skipped at tick " + i);
            assertTrue(seen.getRpm() >= 3000 && seen.getRpm() <= 8000, "rpm " + seen.getRpm());
        }
        assertEquals(4.93f, seen.getSpeedBpt());
        assertEquals(7, seen.getGear());
        assertEquals(8000, seen.getRpm());
    }

    @Test
    void onlyTheDriverRunsTheEngineAndItStopsWithoutOne() {
        ServerPlayer other = rig.host.addPlayer(-2.5, 64, 0.5, 0);
        rig.seat(other, rig.me);
        // other is seated first and so drives; rig.me's packet, even with toggle set, must not
        // start the engine.
        send(INPUT_FORWARD, true);
        assertFalse(car.isEngineOn());

        car.toggleEngine();
        rig.me.m_8127_();
        rig.host.tick();
        assertTrue(seen.isEngineOn());
        // With the passenger gone the engine keeps running; once the driver also leaves, the car
        // is empty and the engine stops.
        other.m_8127_();
        rig.host.tick();
        assertFalse(seen.isEngineOn());
    }

    @Test
    void leftAndRightTurnTheCarAndHandbrakeWithSteeringDrifts() {
        rig.seat(rig.me);
        car.toggleEngine();
        rig.hold(INPUT_FORWARD, 1.5);
        drive(INPUT_FORWARD | INPUT_LEFT, 10);
        // In Minecraft yaw, going negative turns from +Z toward +X, which is why a left turn
        // raises x.
        assertTrue(car.m_146908_() < 0 && car.m_20185_() > 0.6, "left turns toward +X");
        assertEquals(-1f, seen.getSteer(), 0.2f);
        assertTrue(Math.abs(seen.getSlip()) < 0.3f);
        float yaw = car.m_146908_();
        drive(INPUT_FORWARD | INPUT_RIGHT, 10);
        assertTrue(car.m_146908_() > yaw);
        assertEquals(1f, seen.getSteer(), 0.2f);

        drive(INPUT_FORWARD | INPUT_LEFT | INPUT_HANDBRAKE, 8);
        assertTrue(seen.getSlip() < -0.8f, "slip " + seen.getSlip());
        assertTrue(seen.getSpeedBpt() > 1.5f);
    }

    @Test
    void backBrakesThenReversesAndTheHandbrakeBleedsToZero() {
        rig.seat(rig.me);
        car.toggleEngine();
        rig.hold(INPUT_FORWARD, 1.5);
        float v = seen.getSpeedBpt();
        drive(INPUT_BACK, 1);
        assertEquals(v - 0.14f, seen.getSpeedBpt(), 0.011f);
        rig.host.tick(40);
        assertEquals(-0.45f, seen.getSpeedBpt());
        assertEquals(-1, seen.getGear());
        assertEquals(3100, seen.getRpm());

        rig.hold(INPUT_FORWARD, 1.5);
        v = seen.getSpeedBpt();
        drive(INPUT_HANDBRAKE, 1);
        // A handbrake tick gives speed times 0.992 less 0.30, e.g. 1.5 becomes 1.188; six more
        // ticks must end at exactly 0 without going below.
        assertEquals(v * 0.992f - 0.30f, seen.getSpeedBpt(), 0.011f);
        for (int i = 0; i < 6; i++) {
            rig.host.tick();
            assertTrue(seen.getSpeedBpt() >= 0, "never past zero");
        }
        assertEquals(0f, seen.getSpeedBpt());
    }

    @Test
    void withTheEngineOffTheBrakeStopsTheCarAndNeverReversesIt() {
        rig.seat(rig.me);
        car.toggleEngine();
        rig.hold(INPUT_FORWARD, 0.5);
        car.toggleEngine();
        // Ten ticks of back must stop the car from about 0.5 and leave it in gear 0, not
        // reversing.
        drive(INPUT_BACK, 10);
        assertEquals(0f, seen.getSpeedBpt());
        assertEquals(0, seen.getGear());
    }
}

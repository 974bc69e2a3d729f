package com.example.hypercar.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraftforge.client.event.ViewportEvent.ComputeCameraAngles;
import net.minecraftforge.fml.Host.Frame;

import org.junit.jupiter.api.Test;

class CameraTest extends CarFixture {
    @Test
    void fovAndPitchFollowTheLaunch() {
        Frame f = host.frame(1);
        assertEquals(70, f.fov().getFOV());
        board(player);
        f = host.frame(1);
        assertEquals(76, f.fov().getFOV(), 1e-6);
        assertAngles(f.angles(), 0, 0, 0);
        engine();
        hold(keys.f_92085_, 8); // hard acceleration, too slow yet for the speed wobble
        f = host.frame(0.5f);
        float kick = (seen().fovKickO + seen().fovKick) / 2;
        assertTrue(kick > 2, "kick " + kick);
        assertEquals(76 + kick, f.fov().getFOV(), 1e-4);
        assertAngles(f.angles(), 0, -1.2f * 2.4f, 0); // the nose lifts by the clamped acceleration
    }

    @Test
    void crashEventsShakeTheCamera() {
        board(player);
        byte[] events = {72, 70, 72, 71, 70};
        float[] shake = {0.45f, 0.6f, 0.54f, 1, 0.9f}; // 72 and 70 never lower a stronger shake
        for (int i = 0; i < events.length; i++) {
            host.server.m_7605_(car, events[i]);
            host.tick();
            assertShake(shake[i]);
        }
        host.tick(36);
        assertShake(0.9f * (float) Math.pow(0.9, 36)); // 0.0203
        host.tick();
        assertShake(0); // 0.0182: at or below 0.02 there is no jolt
    }

    /** At rest, the shake alone turns the camera. */
    void assertShake(float s) {
        double t = host.client.m_46467_();
        assertAngles(host.frame(0).angles(), (float) Math.sin(t * 1.3 + 2) * s * 2.5f,
                (float) Math.sin(t * 2.3 + 1) * s * 4, (float) Math.sin(t * 1.7) * s * 5);
    }

    @Test
    void speedAndSlipSwayTheCamera() {
        board(player);
        engine();
        keys.f_92085_.press();
        host.tick(180);
        float max = 0;
        for (int i = 0; i < 40; i++) {
            host.tick();
            max = Math.max(max, Math.abs(host.frame(1).angles().getRoll()));
        }
        assertTrue(max > 0.4f && max <= 0.55f, "roll near top speed " + max);
        keys.f_92085_.release();
        hold(keys.f_92087_, 28); // brakes to about 1 block a tick
        keys.f_92089_.press();
        keys.f_92086_.press();
        host.tick(12); // drifting: the roll leans 5 degrees a unit of slip, give or take the wobble
        float lean = -5 * seen().slipAnim, roll = host.frame(1).angles().getRoll();
        assertTrue(lean > 2 && Math.abs(roll - lean) <= 0.9f, lean + " " + roll);
    }

    void assertAngles(ComputeCameraAngles a, float yaw, float pitch, float roll) {
        assertEquals(host.mc.f_91074_.m_146908_() + yaw, a.getYaw(), 1e-4);
        assertEquals(pitch, a.getPitch(), 1e-4);
        assertEquals(roll, a.getRoll(), 1e-4);
    }
}

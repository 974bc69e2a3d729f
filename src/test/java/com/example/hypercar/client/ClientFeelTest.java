/*
 * Checks how the client copy, read through seen(), follows the server car. Position and yaw ease
 * over three ticks, and yaw turns the short way across ±180. Doors, wheel spin and steering ease
 * as they should. While the car slides, it throws particles and skid sounds.
 */
package com.example.hypercar.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.hypercar.entity.HypercarEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ClientFeelTest extends CarFixture {
    @Test
    void theClientCopyEasesToTheServersPlaceInThreeTicksTurningTheShortWay() {
        // The car moves 3 blocks from z 4.5, and the copy closes the gap a block a tick: 5.5, 6.5,
        // 7.5.
        car.m_6034_(0.5, 64, 7.5);
        car.m_146922_(170);
        for (int i = 1; i <= 3; i++) {
            host.tick();
            assertEquals(4.5 + i, seen().m_20189_(), 1e-9);
            // The yaw goes 56.67, 113.33, 170.
            assertEquals(170f * i / 3, seen().m_146908_(), 1e-3);
        }
        car.m_146922_(-170);
        for (int i = 1; i <= 3; i++) {
            host.tick();
            // -170 is only 20 degrees past 170, so the copy goes 176.67, 183.33, 190 rather than
            // back through 0.
            assertEquals(170 + 20f * i / 3, seen().m_146908_(), 1e-3);
        }
        // Tens from -160 to 20. Each tick, m_146908_ and f_19859_ must stay within 10 of each
        // other.
        for (int yaw = -160; yaw <= 20; yaw += 10) { // on past a full turn: the drawn yaw never jumps
            car.m_146922_(yaw);
            host.tick();
            assertTrue(Math.abs(seen().m_146908_() - seen().f_19859_) <= 10, "yaw " + seen().m_146908_());
        }
    }

    @Test
    void wheelSpinSteeringAndDoorsEase() {
        host.interact(player, car);
        for (int i = 1; i <= 11; i++) {
            host.tick();
            // The first door opens 0.1 a tick and holds at 1 from tick 10.
            assertEquals(Math.min(i, 10) / 10f, seen().doorAnim[0], 1e-6); // 0.1 a tick, the other door stays shut
            assertEquals(0, seen().doorAnim[1]);
        }
        engine();
        keys.f_92086_.press();
        keys.f_92085_.press();
        for (int i = 0; i < 10; i++) {
            host.tick();
            HypercarEntity c = seen();
            // The wheel turns 128 degrees for each block per tick of speed.
            assertEquals(c.wheelAngleO + c.getSpeedBpt() * 128, c.wheelAngle, 1e-3); // 128 degrees a block
            // steerAnim closes 40% of the gap to getSteer each tick: from 0 toward s it goes 0.4s,
            // 0.64s, 0.784s.
            assertEquals(c.steerAnimO + (c.getSteer() - c.steerAnimO) * 0.4f, c.steerAnim, 1e-6);
        }
        assertTrue(seen().wheelAngle > 50 && seen().steerAnim < -0.5, seen().wheelAngle + " " + seen().steerAnim);
    }

    @Test
    void slidingSpraysSmokeAndBlockDustAndSkidsAbout20TicksApart() {
        board(player);
        engine();
        hold(keys.f_92085_, 16);
        // Straight driving leaves no particles and no client sounds.
        assertTrue(host.client.particles.isEmpty() && host.client.sounds.isEmpty());
        keys.f_92089_.press();
        keys.f_92086_.press();
        List<Integer> skids = new ArrayList<>();
        int first = 0;
        for (int i = 1; i <= 26; i++) {
            host.tick();
            List<Level.Particle> spray = host.client.particles;
            // Particles appear on exactly the ticks when |slip| is above 0.3.
            assertEquals(Math.abs(seen().getSlip()) > 0.3f, !spray.isEmpty());
            if (first == 0 && !spray.isEmpty()) first = i;
            for (Level.Sound s : host.client.sounds) if (s.event().location().path().equals("skid")) skids.add(i);
            // A spraying tick throws 12 particles, 8 of them dust of the stone floor.
            assertTrue(spray.isEmpty() || spray.size() == 12 && spray.stream().filter(p -> p.options()
                    instanceof BlockParticleOption b && b.state().m_60734_() == Blocks.STONE).count() == 8, "" + spray);
            spray.clear();
            host.client.sounds.clear();
        }
        // The first skid plays on the tick the spray starts, and one more plays 19 to 21 ticks
        // later.
        assertEquals(first, skids.get(0));
        assertEquals(2, skids.size());
        assertTrue(skids.get(1) - skids.get(0) >= 19 && skids.get(1) - skids.get(0) <= 21, "" + skids);
    }
}

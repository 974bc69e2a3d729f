/*
 * Drives a seated car with its engine on over a stone floor and reads the rig's event, sound and
 * particle counts. A two-high wall gives one crash and throws the car back, while a one-high ledge
 * is climbed. Unloaded columns halt the car, and three speeds each fire one boom. A walker ahead
 * is hit by the driver, at most once in 12 ticks.
 */
package com.example.hypercar.entity;

import static com.example.hypercar.entity.HypercarEntity.INPUT_BACK;
import static com.example.hypercar.entity.HypercarEntity.INPUT_FORWARD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.hypercar.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.junit.jupiter.api.Test;

class CrashBoomStrikeTest {
    private CarRig rig;
    private HypercarEntity car;

    /**
     * The second rig argument sets how far the floor runs; a spawned car starts with its engine
     * off, so one toggle starts it.
     */
    private void start(int length) {
        rig = new CarRig(6, length);
        car = rig.spawn();
        rig.seat(rig.me);
        car.toggleEngine();
    }

    /**
     * Matches by reference, which suits particle types that are their own options, as Minecraft's
     * simple particle types are.
     */
    private long particles(Object type) {
        return rig.host.server.particles.stream().filter(p -> p.options() == type).count();
    }

    @Test
    void aTwoHighWallStopsAndReboundsTheCarAndALedgeIsClimbed() {
        // Each pair is a wall's z and the id its crash must raise; the wall at z 14 gives a
        // shorter run-up than the one at z 40.
        for (int[] c : new int[][] {{14, 70}, {40, 71}}) {
            start(60);
            rig.host.fill(-6, 64, c[0], 6, 65, c[0], CarRig.STONE);
            car.setInputs(INPUT_FORWARD);
            // The 100-tick cap turns a car that never reports a crash into a failure instead of an
            // endless loop.
            for (int i = 0; rig.events(70) + rig.events(71) == 0; i++) {
                assertTrue(i < 100, "no crash");
                rig.host.tick();
            }
            assertEquals(1, rig.events(c[1]));
            // Negative speed with the car more than 3 short of the wall shows a rebound, not just
            // a stop.
            assertTrue(car.getSpeedBpt() < 0 && car.m_20189_() < c[0] - 3, "rebound before the wall");
            assertEquals(1, rig.sounds(ModSounds.CRASH.get()));
            assertEquals(1, particles(ParticleTypes.f_123759_));
        }

        start(60);
        rig.host.fill(-6, 64, 14, 6, 64, 60, CarRig.STONE);
        rig.hold(INPUT_FORWARD, 1.2);
        assertEquals(65.0, car.m_20186_());
        assertTrue(car.m_20189_() > 14);
        assertEquals(0, rig.events(70) + rig.events(71));
    }

    @Test
    void theCarStopsWhereTheColumnsAheadAreNotLoaded() {
        start(47); // the floor ends with the last loaded column, at z 48
        rig.hold(INPUT_FORWARD, 1.5);
        rig.host.tick(100);
        assertTrue(car.m_20189_() > 40 && car.m_20189_() < 48 && car.m_20186_() == 64, "at " + car.m_20182_());
    }

    @Test
    void eachBoomSpeedPopsOnceAndReArmsBelow85Percent() {
        start(1400);
        List<Float> pops = new ArrayList<>();
        car.setInputs(INPUT_FORWARD);
        for (int i = 0; car.getSpeedBpt() < 4.93f; i++) {
            assertTrue(i < 400, "top speed not reached");
            long before = rig.events(72);
            rig.host.tick();
            if (rig.events(72) > before) pops.add(car.getSpeedBpt());
        }
        assertEquals(3, pops.size());
        // Each pop must lie between its threshold and 0.1 above it, e.g. 3.2 to 3.3, because speed
        // is read after the tick that crossed it.
        for (int i = 0; i < 3; i++) assertEquals(new double[] {2.0, 3.2, 4.4}[i] + 0.05, pops.get(i), 0.05);
        assertEquals(3, rig.sounds(ModSounds.BOOM.get()));
        assertEquals(3, particles(ParticleTypes.f_123747_));

        // 3.9 stays above 85% of 4.4 (3.74), so returning to 4.6 must not pop; 3.7 falls below
        // that and re-arms the 4.4 boom.
        rig.hold(INPUT_BACK, 3.9);
        rig.hold(INPUT_FORWARD, 4.6);
        assertEquals(3, rig.events(72));
        rig.hold(INPUT_BACK, 3.7);
        rig.hold(INPUT_FORWARD, 4.6);
        assertEquals(4, rig.events(72));
    }

    @Test
    void aPlayerInThePathIsStruckByTheDriverAtMostOnceIn12TicksAndNotWhenFlying() {
        start(200);
        ServerPlayer walker = rig.host.addPlayer(0.5, 64, 14.5, 0);
        List<LivingAttackEvent> hits = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener(LivingAttackEvent.class, e -> {
            if (e.getEntity() == walker) hits.add(e);
        });
        car.setInputs(INPUT_FORWARD);
        for (int i = 0; hits.isEmpty(); i++) {
            assertTrue(i < 100, "not struck");
            rig.host.tick();
        }
        Vec3 push = walker.m_20184_();
        assertTrue(push.f_82481_ > 0.35 && push.f_82480_ > 0.1, "knocked along +Z and lifted: " + push);
        assertTrue(walker.getHealth() < 20);
        assertSame(rig.me, hits.get(0).getSource().m_7639_());
        assertSame(DamageSources.PLAYER_ATTACK, hits.get(0).getSource().type());

        // After the first hit, 11 ticks add no hit and the 12th adds one; with f_35935_ then set
        // on the walker, 13 more ticks add none.
        car.setInputs(0);
        keepInFront(walker, 11);
        assertEquals(1, hits.size());
        keepInFront(walker, 1);
        assertEquals(2, hits.size());
        walker.m_150110_().f_35935_ = true;
        keepInFront(walker, 13);
        assertEquals(2, hits.size());
    }

    @Test
    void atTopSpeedNoPlayerInThePathIsPassedOver() {
        start(1400);
        rig.hold(INPUT_FORWARD, 4.9);
        List<ServerPlayer> walkers = new ArrayList<>();
        // The walkers stand 40 to 44.5 ahead; 12 ticks at about 4.9 per tick cover some 59 blocks,
        // so the car passes all of them.
        for (int k = 0; k < 10; k++) walkers.add(rig.host.addPlayer(0.5, 64, car.m_20189_() + 40 + k * 0.5, 0));
        rig.host.tick(12);
        for (ServerPlayer w : walkers) assertTrue(w.getHealth() < 20, "passed over at z " + w.m_20189_());
    }

    private void keepInFront(ServerPlayer walker, int ticks) {
        for (int i = 0; i < ticks; i++) {
            walker.m_6034_(car.m_20185_(), 64, car.m_20189_() + 4);
            rig.host.tick();
        }
    }
}

/*
 * Follows the engine_start sound and the five looped engine sounds through the client sound
 * manager. Each loop is shown as a volume/pitch pair in LOOPS order. The checks cover rpm from
 * idle to revving, a fade-out when the engine is turned off, and loops starting and stopping at 64
 * blocks. A loop stopped by distance is not started again.
 */
package com.example.hypercar.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

import org.junit.jupiter.api.Test;

class EngineSoundTest extends CarFixture {
    static final String LOOPS = "engine_idle engine_mid engine_top engine_high engine_sub";

    static String names(List<SoundInstance> sounds) {
        // Keeps only the path, dropping the hypercar namespace.
        return sounds.stream().map(s -> ((AbstractSoundInstance) s).getEvent().location().path())
                .collect(Collectors.joining(" "));
    }

    /** Each playing sound's volume/pitch. */
    String playing() {
        return host.mc.soundManager.playing.stream().map(s -> (AbstractSoundInstance) s)
                .map(s -> String.format("%.2f/%.2f", s.getVolume(), s.getPitch())).collect(Collectors.joining(" "));
    }

    @Test
    void engineStartsFiveLoopsThatFollowTheRpmAndFadeOutWhenOff() {
        board(player);
        engine();
        assertEquals("engine_start " + LOOPS, names(host.mc.soundManager.started));
        host.tick(100); // faded in, idling at 900 rpm
        // At idle, only engine_idle (0.75 volume, 0.9 pitch) and engine_sub (0.23, 0.70) are
        // heard.
        assertEquals("0.75/0.90 0.00/0.50 0.00/0.50 0.00/0.50 0.23/0.70", playing());
        keys.f_92089_.press();
        hold(keys.f_92085_, 40); // revving at 3100 rpm on the handbrake
        assertEquals("0.00/2.00 0.74/1.49 0.09/0.60 0.00/0.60 0.41/1.50", playing());
        engine();
        host.tick(23); // off: the rpm sinks and the volume fades over 24 ticks
        // Tick 23 of the fade leaves volumes near 0. The next tick removes every loop.
        assertEquals("0.03/0.50 0.00/0.50 0.00/0.50 0.00/0.50 0.01/0.60", playing());
        host.tick();
        assertEquals("", playing());
        // started is unchanged, so nothing was started again.
        assertEquals("engine_start " + LOOPS, names(host.mc.soundManager.started));
    }

    @Test
    void loopsPlayOnlyWithin64BlocksAndTheStartSoundOnlyNear() {
        board(host.addPlayer(2.5, 64, 0.5, 0));
        host.mc.f_91074_.m_6034_(0.5, 64, car.m_20189_() - 64.1);
        // Toggled on the server, since the driver is the other player.
        car.toggleEngine(); // as the other player's, the driver's, K would
        host.tick(2);
        host.mc.f_91074_.m_6034_(0.5, 64, car.m_20189_() - 63.9);
        host.tick();
        // Inside 64 blocks the loops play.
        assertEquals(LOOPS, names(host.mc.soundManager.playing));
        host.mc.f_91074_.m_6034_(0.5, 64, car.m_20189_() - 64.1);
        host.tick(2);
        assertEquals("", playing());
        // engine_start never starts at 64.1 blocks, and the loops start only once.
        assertEquals(LOOPS, names(host.mc.soundManager.started));
    }
}

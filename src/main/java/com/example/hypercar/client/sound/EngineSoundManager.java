/*
 * Keeps one EngineSoundState per car entity id and updates it at the end of each client tick. For
 * each loaded car it detects engine on and off edges, eases rpm toward car.getRpm(), and starts
 * the five EngineLoopSound layers when the engine runs and the player is near. The layers read
 * that shared state on every tick and stop once loopsActive is false or the car is removed. After
 * engine-off, masterFade ramps to zero over FADE_OUT_TICKS before the loops are released, and
 * states of cars no longer present are discarded.
 */
package com.example.hypercar.client.sound;

import com.example.hypercar.entity.HypercarEntity;
import com.example.hypercar.registry.ModSounds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge client-tick sound scheduler: plays the engine start sound and drives looping RPM-band engine tracks.
 * <p>
 * Engine-off fades the loops out over a fixed number of ticks before they stop.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class EngineSoundManager {

    /**
     * 64 * 64 = 4096, compared against the value m_20280_ returns for the player and the car.
     */
    private static final double MAX_DISTANCE_SQ = 64.0 * 64.0;
    /** Ticks to fade the 5 loop layers to silence after engine-off. */
    private static final int FADE_OUT_TICKS = 24;

    private static final Map<Integer, EngineSoundState> STATES = new HashMap<>();

    private EngineSoundManager() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            // With no world or player all state is dropped, so the next world starts with an empty
            // map.
            STATES.clear();
            return;
        }
        if (mc.m_91104_()) {
            // Freeze smoothing while paused.
            return;
        }

        // Ids seen this tick; the sweep at the end keeps only these.
        Map<Integer, Boolean> alive = new HashMap<>();
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (!(e instanceof HypercarEntity car) || e.m_213877_()) {
                continue;
            }
            alive.put(car.m_19879_(), Boolean.TRUE);

            // A new state takes the car's current engine flag, so a car first seen already running
            // raises no on-edge and plays no start sound; its loops still start in the running
            // branch below.
            EngineSoundState st = STATES.computeIfAbsent(
                    car.m_19879_(), id -> new EngineSoundState(car.isEngineOn()));

            boolean on = car.isEngineOn();
            boolean near = mc.f_91074_.m_20280_(car) < MAX_DISTANCE_SQ;

            if (on != st.engineOn) {
                st.engineOn = on;
                if (on) {
                    // Resetting ticksOn restarts the layers' fade-in and the slow 6% follow rate.
                    // rpm drops to 300 only when no loops are still playing, so a restart during a
                    // fade-out keeps the current pitch.
                    st.ticksOn = 0;
                    st.ticksOff = 0;
                    st.masterFade = 1f;
                    if (!st.loopsActive) {
                        st.rpm = 300f;
                    }
                    if (near) {
                        playStartSound(mc, car);
                    }
                } else {
                    st.ticksOff = 0;
                }
            }

            if (on) {
                st.ticksOn++;
                // Smoothed rpm closes 6% of the gap per tick for the first 69 ticks, then 20%.
                float follow = st.ticksOn < 70 ? 0.06f : 0.2f;
                // For example, with st.rpm = 300 and a car rpm of 1000, one early tick gives 300 +
                // 700 * 0.06 = 342.
                st.rpm += (car.getRpm() - st.rpm) * follow;
                st.masterFade = 1f;

                // Leaving range clears the flag, so the layers stop on their next tick; coming
                // back into range starts a fresh set.
                if (near && !st.loopsActive) {
                    startLoops(mc, car, st);
                } else if (!near && st.loopsActive) {
                    st.loopsActive = false;
                }
            } else if (st.loopsActive) {
                // This runs only while loops are active. rpm decays 12% per tick toward zero and
                // masterFade falls linearly; for example, ticksOff = 12 gives 0.5, and at 24 the
                // loops are released.
                st.ticksOff++;
                st.rpm += (0f - st.rpm) * 0.12f;
                st.masterFade = Math.max(0f, 1f - st.ticksOff / (float) FADE_OUT_TICKS);
                if (st.ticksOff >= FADE_OUT_TICKS || !near) {
                    st.loopsActive = false;
                }
            }
        }

        // Removes states for cars not seen this tick, clearing loopsActive first so any layer
        // still holding that state object stops itself.
        Iterator<Map.Entry<Integer, EngineSoundState>> it = STATES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, EngineSoundState> en = it.next();
            if (!alive.containsKey(en.getKey())) {
                en.getValue().loopsActive = false;
                it.remove();
            }
        }
    }

    private static void startLoops(Minecraft mc, HypercarEntity car, EngineSoundState st) {
        // The flag is set before the layers are queued, and all five layers share st.
        st.loopsActive = true;
        SoundManager sm = mc.m_91106_();
        sm.m_120367_(new EngineLoopSound(car, st, EngineLoopSound.Layer.IDLE, ModSounds.ENGINE_IDLE.get()));
        sm.m_120367_(new EngineLoopSound(car, st, EngineLoopSound.Layer.MID, ModSounds.ENGINE_MID.get()));
        sm.m_120367_(new EngineLoopSound(car, st, EngineLoopSound.Layer.TOP, ModSounds.ENGINE_TOP.get()));
        sm.m_120367_(new EngineLoopSound(car, st, EngineLoopSound.Layer.HIGH, ModSounds.ENGINE_HIGH.get()));
        sm.m_120367_(new EngineLoopSound(car, st, EngineLoopSound.Layer.SUB, ModSounds.ENGINE_SUB.get()));
    }

    private static void playStartSound(Minecraft mc, HypercarEntity car) {
        // A one-shot start sound bound to the car entity.
        mc.m_91106_().m_120367_(new EntityBoundSoundInstance(
                ModSounds.ENGINE_START.get(), SoundSource.NEUTRAL, 1f, 1f, car, car.m_19879_()));
    }
}

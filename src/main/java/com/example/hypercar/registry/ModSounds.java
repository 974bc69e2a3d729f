/*
 * Declares the mod's ten sound events, each registered under "hypercar:<name>" through the SOUNDS
 * deferred register. Five engine entries sit beside the crash, skid, boom, start and boost cues.
 */
package com.example.hypercar.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    private ModSounds() {}

    /**
     * This must stay above the sound fields: static fields initialize in text order and reg uses
     * SOUNDS, so moving it below would make reg see null.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "hypercar");

    public static final RegistryObject<SoundEvent> ENGINE_IDLE  = reg("engine_idle");
    public static final RegistryObject<SoundEvent> ENGINE_MID   = reg("engine_mid");
    public static final RegistryObject<SoundEvent> ENGINE_TOP   = reg("engine_top");
    public static final RegistryObject<SoundEvent> ENGINE_HIGH  = reg("engine_high");
    public static final RegistryObject<SoundEvent> ENGINE_SUB   = reg("engine_sub");
    /** Crash sound. */
    public static final RegistryObject<SoundEvent> CRASH        = reg("crash");
    /** Tyre squeal. */
    public static final RegistryObject<SoundEvent> SKID         = reg("skid");
    /** Explosion boom. */
    public static final RegistryObject<SoundEvent> BOOM         = reg("boom");
    /** Engine-start cue. */
    public static final RegistryObject<SoundEvent> ENGINE_START = reg("engine_start");
    /** Boost burst. */
    public static final RegistryObject<SoundEvent> BOOST        = reg("boost");

    /** Registers a variable-range sound event under the "hypercar" namespace. */
    private static RegistryObject<SoundEvent> reg(String name) {
        // The supplier builds the event lazily during registration, and its id reuses name, so
        // "skid" becomes hypercar:skid.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(
                new ResourceLocation("hypercar", name)));
    }
}

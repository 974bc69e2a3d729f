package com.example.hypercar.client;

import com.example.hypercar.registry.ModEntities;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * MOD-bus client wiring: entity renderer, key mapping, GUI overlays.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {

    /**
     * Toggles the engine. ClientForgeEvents reads it by draining its presses,
     * so each tick's presses toggle only once.
     */
    public static final KeyMapping ENGINE_KEY = new KeyMapping(
            "key.hypercar.engine",
            GLFW.GLFW_KEY_K,
            "key.categories.hypercar");

    private ClientModEvents() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.HYPERCAR.get(), HypercarRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // ENGINE_KEY must be registered here; the tick handler drains its presses every tick,
        // whether or not the player drives.
        event.register(ENGINE_KEY);
    }

    /**
     * Both go above all; the HUD is registered second, so it draws over the speed lines.
     */
    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // Speed lines, above the other overlays.
        event.registerAboveAll("speed_lines", SpeedLinesOverlay.OVERLAY);

        // Speedometer HUD: bottom-right.
        event.registerAboveAll("hypercar_hud", HypercarHud.OVERLAY);
    }
}

/*
 * Loads the mod once and checks each thing it registers. That covers the car type with its 2.8 by
 * 1.5 box, a key that does not stack, ten sound events, the input packet on the main channel, one
 * key mapping on K, the car's renderer, and two overlays in a fixed order. The mappings, renderers
 * and overlays are read from what the loaded mod collected.
 */
package com.example.hypercar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.hypercar.client.HypercarRenderer;
import com.example.hypercar.network.InputPacket;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class HypercarModTest {

    @Test
    void loadingTheModRegistersEverythingItNames() {
        ModLoader mod = ModLoader.load(HypercarMod.class);

        EntityType<?> car = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("hypercar", "v12_apex"));
        assertNotNull(car);
        assertEquals(2.8f, car.getWidth());
        assertEquals(1.5f, car.getHeight());
        Item key = ForgeRegistries.ITEMS.getValue(new ResourceLocation("hypercar", "v12_apex_key"));
        // A stack size of 1 means a key never stacks.
        assertEquals(1, key.getMaxStackSize());
        for (String s : List.of("engine_idle", "engine_mid", "engine_top", "engine_high", "engine_sub", "crash",
                "skid", "boom", "engine_start", "boost")) {
            assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("hypercar", s)), s);
        }
        // The count equals the ten names checked above, so no further sound is registered.
        assertEquals(10, ForgeRegistries.SOUND_EVENTS.getEntries().size());

        assertTrue(NetworkRegistry.CHANNELS.get(new ResourceLocation("hypercar", "main"))
                .messages.containsKey(InputPacket.class));

        List<KeyMapping> keys = mod.keyMappings.mappings;
        assertEquals(1, keys.size());
        assertEquals("key.hypercar.engine", keys.get(0).name);
        assertEquals(GLFW.GLFW_KEY_K, keys.get(0).key);

        EntityRendererProvider<?> provider = mod.renderers.renderers.get(car);
        // Building from the registered provider with a fresh dispatcher must produce a
        // HypercarRenderer.
        assertTrue(provider.create(new EntityRendererProvider.Context(new EntityRenderDispatcher()))
                instanceof HypercarRenderer);
        // Comparing lists checks the order too: speed_lines comes before hypercar_hud.
        assertEquals(List.of("speed_lines", "hypercar_hud"), List.copyOf(mod.overlays.overlays.keySet()));
    }
}

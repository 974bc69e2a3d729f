package com.example.hypercar.client;

import com.example.hypercar.entity.HypercarEntity;
import com.example.hypercar.network.HypercarNetwork;
import com.example.hypercar.network.InputPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Per-tick client work: turning the player with the car, sending input to
 * the server (only on change, with engine presses as one-shot toggles), and
 * hiding the first-person hand while seated.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientForgeEvents {

    /**
     * -1 matches no mask built from bits 1 to 16, so the first driven tick always sends.
     */
    private static int lastMask = -1;

    private ClientForgeEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so this runs once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Follow the car: on entering, snap the player's facing to the car
        // yaw; afterwards apply each tick's car yaw change to the player so
        // the view turns with the car.
        if (player != null && player.m_20202_() instanceof HypercarEntity car) {
            float yaw = car.m_146908_();
            // A different entity id means a new car: snap facing instead of applying a delta taken
            // from the previous car's yaw.
            if (ridingCarId != car.m_19879_()) {
                ridingCarId = car.m_19879_();
                player.m_146922_(yaw);
                player.f_19859_ = yaw;
                player.m_5616_(yaw);
                player.m_5618_(yaw);
            } else {
                float delta = Mth.m_14177_(yaw - lastCarYaw);
                if (delta != 0.0f) {
                    // Only the current yaw takes the change, so the view eases over the tick as the
                    // car does.
                    player.m_146922_(player.m_146908_() + delta);
                    player.m_5616_(player.m_146908_());
                }
            }
            lastCarYaw = yaw;
            if (car.m_6688_() != player) {
                // Not the driver: drop any latched input and never send.
                lastMask = -1;
                while (ClientModEvents.ENGINE_KEY.m_90859_()) { }
                return;
            }

            int mask = 0;
            boolean engineToggle = false;

            // Movement keys are only read while no screen is open; with a
            // screen up a neutral mask is sent.
            if (mc.f_91080_ == null) {
                // Each key sets its own bit of the input mask.
                if (mc.f_91066_.f_92085_.m_90857_()) mask |= HypercarEntity.INPUT_FORWARD;
                if (mc.f_91066_.f_92087_.m_90857_()) mask |= HypercarEntity.INPUT_BACK;
                if (mc.f_91066_.f_92086_.m_90857_()) mask |= HypercarEntity.INPUT_LEFT;
                if (mc.f_91066_.f_92088_.m_90857_()) mask |= HypercarEntity.INPUT_RIGHT;
                if (mc.f_91066_.f_92089_.m_90857_()) mask |= HypercarEntity.INPUT_HANDBRAKE;

                // Any number of queued presses counts as one toggle.
                while (ClientModEvents.ENGINE_KEY.m_90859_()) {
                    engineToggle = true;
                }
            } else {
                // Drain the key so it can't fire the instant a screen closes.
                while (ClientModEvents.ENGINE_KEY.m_90859_()) {
                    // ignored while a screen is open
                }
            }

            // Sends only when the mask changes or the engine was toggled, so held keys cause no
            // repeated packets.
            if (mask != lastMask || engineToggle) {
                HypercarNetwork.CHANNEL.sendToServer(new InputPacket(mask, engineToggle));
                lastMask = mask;
            }
        } else {
            // Reset so boarding again, even the same car, snaps facing and sends a fresh mask.
            lastMask = -1;
            ridingCarId = -1;
            // Discard presses made while not in a car.
            while (ClientModEvents.ENGINE_KEY.m_90859_()) {
                // drained; ignored
            }
        }
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20202_() instanceof HypercarEntity) {
            // No first-person hand while riding a car.
            event.setCanceled(true);
        }
    }

    // Entity id of the car we are riding, or -1.
    private static int ridingCarId = -1;

    // Last car yaw we mirrored onto the player.
    private static float lastCarYaw;
}

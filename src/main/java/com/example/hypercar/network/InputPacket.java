/*
 * Carries the driver's control mask and an engine-toggle flag from client to server in two bytes.
 * handle runs on the server's work queue and ignores packets with no sender. It hands the input to
 * the car only when the sender is that car's m_6688_.
 */
package com.example.hypercar.network;

import com.example.hypercar.entity.HypercarEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: driver control bitfield + engine-toggle flag. Applied only
 *  when the sender is the controlling passenger of a hypercar. */
public class InputPacket {
    private final int mask;
    private final boolean toggleEngine;

    public InputPacket(int mask, boolean toggleEngine) {
        this.mask = mask;
        this.toggleEngine = toggleEngine;
    }

    public static void encode(InputPacket p, FriendlyByteBuf buf) {
        // Only the low 8 bits of mask are sent, and decode reads them unsigned, so a mask of 0x1FF
        // arrives as 0xFF (255).
        buf.writeByte(p.mask);
        buf.writeBoolean(p.toggleEngine);
    }

    public static InputPacket decode(FriendlyByteBuf buf) {
        int mask = buf.readUnsignedByte();
        boolean toggle = buf.readBoolean();
        return new InputPacket(mask, toggle);
    }

    public static void handle(InputPacket p, Supplier<NetworkEvent.Context> c) {
        NetworkEvent.Context ctx = c.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            if (sp.m_20202_() instanceof HypercarEntity car && car.m_6688_() == sp) {
                car.setInputs(p.mask);
                if (p.toggleEngine) car.toggleEngine();
            }
        });
        // The packet is marked handled at once, before the queued work runs.
        ctx.setPacketHandled(true);
    }
}

/*
 * Holds the mod's single network channel, which accepts only peers reporting the same protocol
 * string, and registers InputPacket on it with the next free message id.
 */
package com.example.hypercar.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's network channel, protocol version "1". */
public final class HypercarNetwork {
    private HypercarNetwork() {}

    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("hypercar", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    private static int nextId = 0;

    /**
     * Ids come from nextId in call order, so both sides must run registration in the same order to
     * agree on InputPacket's id.
     */
    public static void register() {
        CHANNEL.registerMessage(nextId++, InputPacket.class,
                InputPacket::encode, InputPacket::decode, InputPacket::handle);
    }
}

package com.example.hypercar.client;

import com.example.hypercar.HypercarMod;
import com.example.hypercar.entity.HypercarEntity;
import com.example.hypercar.network.HypercarNetwork;
import com.example.hypercar.registry.ModItems;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.Host;

/** A floor, the local player beside a parked car (yaw 0, facing +Z) and helpers to board and drive it. */
abstract class CarFixture {
    final Host host = new Host(HypercarMod.class);
    final Options keys = host.mc.f_91066_;
    final ServerPlayer player;
    final HypercarEntity car;

    CarFixture() {
        host.fill(-24, 63, -8, 24, 63, 1200, Blocks.STONE.defaultBlockState());
        player = host.addPlayer(0.5, 64, 0.5, 0);
        host.tick(); // no car yet: drops what an earlier test left in the mod's static client state
        HypercarNetwork.CHANNEL.sent.clear();
        host.useOn(player, new ItemStack(ModItems.KEY.get()), new BlockPos(0, 63, 4), Direction.UP);
        car = (HypercarEntity) host.server.getEntities().get(1);
        host.tick();
    }

    HypercarEntity seen() { return (HypercarEntity) host.clientCopy(car); }

    void board(ServerPlayer p) {
        host.interact(p, car);
        host.tick(11);
    }

    /** Holds a key for some ticks, then releases it. */
    void hold(KeyMapping key, int ticks) {
        key.press();
        host.tick(ticks);
        key.release();
    }

    /** Presses K; the toggle reaches the server on the next tick, and the client copy after it. */
    void engine() {
        ClientModEvents.ENGINE_KEY.press();
        host.tick(2);
    }

    /** What the client sent to the server: [mask, engine toggle] a message. */
    static String sent() {
        return HypercarNetwork.CHANNEL.sent.stream().map(Arrays::toString).collect(Collectors.joining());
    }
}

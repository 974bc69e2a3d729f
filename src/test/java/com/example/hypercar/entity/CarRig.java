package com.example.hypercar.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.hypercar.HypercarMod;
import com.example.hypercar.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.Host;

/** A host with a stone floor at y 63 (x -w..w, z -8..length), the local player at (0.5, 64, 0.5) and its car. */
final class CarRig {
    static final BlockState STONE = Blocks.STONE.defaultBlockState();
    final Host host = new Host(HypercarMod.class);
    final ServerPlayer me;
    HypercarEntity car;

    CarRig(int w, int length) {
        host.fill(-w, 63, -8, w, 63, length, STONE);
        me = host.addPlayer(0.5, 64, 0.5, 0);
    }

    static ItemStack key() { return new ItemStack(ModItems.KEY.get()); }

    /** The local player uses a key on the floor at (x, 63, z); returns the car it added, or null. */
    HypercarEntity place(ItemStack key, int x, int z) {
        List<Entity> all = host.server.getEntities();
        int before = all.size();
        host.useOn(me, key, new BlockPos(x, 63, z), Direction.UP);
        return car = all.size() > before ? (HypercarEntity) all.get(before) : null;
    }

    /** A car at (0.5, 64, 4.5) facing +Z, ticked once so its client copy exists. */
    HypercarEntity spawn() {
        place(key(), 0, 4);
        host.tick();
        return car;
    }

    /** Each player uses the car and is seated; the ticks also let the client's first input packet land. */
    void seat(ServerPlayer... players) {
        for (ServerPlayer p : players) {
            host.interact(p, car);
            host.tick(12);
        }
    }

    /** The car as its client copy sees it (synced values). */
    HypercarEntity seen() { return (HypercarEntity) host.clientCopy(car); }

    /** Holds the inputs until the synced speed reaches the target from below or above. */
    void hold(int mask, double target) {
        car.setInputs(mask);
        boolean up = car.getSpeedBpt() < target;
        for (int i = 0; up ? car.getSpeedBpt() < target : car.getSpeedBpt() > target; i++) {
            assertTrue(i < 400, "speed stuck at " + car.getSpeedBpt());
            host.tick();
        }
    }

    long events(int id) { return host.events.stream().filter(e -> e.id() == id).count(); }

    long sounds(SoundEvent event) { return host.server.sounds.stream().filter(s -> s.event().equals(event)).count(); }
}

/*
 * Covers placing the car from a key and getting in and out. The car spawns centred on the chosen
 * block, facing the player, in the key's colour (2 without one). It uses up the key unless
 * f_35937_ is set and is refused with a message when a block is in the way. Each use of the car
 * seats one rider, first the driver and then a passenger, and a third is turned away. Riders leave
 * on their own side, or on the other when it is blocked.
 */
package com.example.hypercar.entity;

import static com.example.hypercar.entity.HypercarEntity.DOOR_LEFT;
import static com.example.hypercar.entity.HypercarEntity.DOOR_RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PlaceAndBoardTest {
    private final CarRig rig = new CarRig(24, 24);

    @Test
    void theKeyPlacesACarCentredAboveTheBlockFacingThePlayerInTheKeysColour() {
        rig.me.m_146922_(37f);
        ItemStack key = CarRig.key();
        key.m_41784_().m_128405_("Color", 5);
        HypercarEntity car = rig.place(key, 2, 6);

        // Placing at 2, 6 gives x 2.5 and z 6.5, the centre of that block.
        assertEquals(new Vec3(2.5, 64, 6.5).toString(), car.m_20182_().toString());
        assertEquals(37f, car.m_146908_());
        assertEquals(5, car.getColorIndex());
        assertEquals(0, key.getCount());
    }

    @Test
    void aPlainKeyGivesRedCreativeKeepsItAndABlockInTheWayRefuses() {
        rig.me.m_150110_().f_35937_ = true;
        ItemStack key = CarRig.key();
        assertEquals(2, rig.place(key, 0, 4).getColorIndex());
        assertEquals(1, key.getCount());

        rig.me.m_150110_().f_35937_ = false;
        // Stone one block over, at x 11 and y 65, is enough to refuse a car placed at x 10.
        rig.host.setBlock(11, 65, 10, CarRig.STONE);
        assertNull(rig.place(key, 10, 10));
        assertEquals("Not enough space.", rig.me.lastMessage.text());
        assertEquals(1, key.getCount());
    }

    @Test
    void usingTheCarOpensTheNextSeatsDoorSeatsDriverThenPassengerAndDoorsShut() {
        HypercarEntity car = rig.spawn();
        ServerPlayer other = rig.host.addPlayer(-2.5, 64, 0.5, 0);
        ServerPlayer third = rig.host.addPlayer(3.5, 64, 0.5, 0);
        assertEquals(InteractionResult.CONSUME, rig.host.interact(rig.me, car));
        assertEquals(DOOR_LEFT, car.getDoors());
        assertEquals(1, rig.sounds(SoundEvents.f_12056_));
        assertEquals(InteractionResult.PASS, rig.host.interact(other, car)); // one boarding at a time
        // Boarding takes 10 ticks: the driver is not seated after 9 ticks and is seated after 10.
        rig.host.tick(9);
        assertFalse(rig.me.m_20159_());
        rig.host.tick();
        assertSame(rig.me, car.m_6688_());

        rig.host.interact(other, car);
        assertEquals(DOOR_LEFT | DOOR_RIGHT, car.getDoors());
        rig.host.tick(10);
        assertEquals(List.of(rig.me, other), car.m_20197_());
        assertEquals(InteractionResult.PASS, rig.host.interact(third, car));

        // The left door, open since tick 0, is still open at tick 39 and shuts at 40 with one
        // close sound, while the right door, opened at 10, stays open.
        rig.host.tick(19);
        assertEquals(DOOR_LEFT | DOOR_RIGHT, car.getDoors());
        rig.host.tick();
        assertEquals(DOOR_RIGHT, car.getDoors());
        assertEquals(1, rig.sounds(SoundEvents.f_12055_));
    }

    @Test
    void aRiderLeavesOnItsOwnSideOrTheOtherWhenThatIsBlocked() {
        HypercarEntity car = rig.spawn();
        ServerPlayer other = rig.host.addPlayer(-2.5, 64, 0.5, 0);
        rig.seat(rig.me, other);
        rig.host.tick(40);
        assertEquals(0, car.getDoors());

        // The exits lie at x -1.5 for the passenger and 2.5 for the driver, and each opens its own
        // side's door.
        assertEquals(new Vec3(-1.5, 64, 4.5).toString(), leave(other));
        assertEquals(DOOR_RIGHT, car.getDoors());
        assertEquals(new Vec3(2.5, 64, 4.5).toString(), leave(rig.me));
        assertEquals(DOOR_LEFT | DOOR_RIGHT, car.getDoors());
        assertEquals(4, rig.sounds(SoundEvents.f_12056_));

        // Two-high stone at x -2, z 3 to 6, covers the passenger's exit at -1.5, so the passenger
        // leaves on the driver's side.
        rig.host.fill(-2, 64, 3, -2, 65, 6, CarRig.STONE);
        rig.seat(rig.me, other);
        assertEquals(new Vec3(2.5, 64, 4.5).toString(), leave(other));
    }

    private static String leave(Entity rider) {
        rider.m_8127_();
        return rider.m_20182_().toString();
    }

    @Test
    void seatedRidersFollowTheCarAndLookAtMost105DegreesOffItsHeading() {
        HypercarEntity car = rig.spawn();
        ServerPlayer other = rig.host.addPlayer(-2.5, 64, 0.5, 0);
        rig.seat(rig.me, other);
        car.toggleEngine();
        rig.hold(HypercarEntity.INPUT_FORWARD, 0.5);
        for (Entity rider : car.m_20197_()) {
            // The driver sits 0.5432 toward +x and the passenger 0.5432 toward -x, both 0.3593
            // lower and 0.0476 along z; no steering was held, so the heading is unchanged.
            double side = rider == rig.me ? 0.5432 : -0.5432;
            assertEquals(car.m_20185_() + side, rider.m_20185_(), 1e-3);
            assertEquals(car.m_20186_() - 0.3593, rider.m_20186_(), 1e-3);
            assertEquals(car.m_20189_() + 0.0476, rider.m_20189_(), 1e-3);
        }

        rig.host.mc.f_91074_.m_146922_(150f);
        rig.host.tick();
        // Yaw 150 against this heading is pulled back to 105.
        assertEquals(105f, rig.host.mc.f_91074_.m_146908_(), 1e-3);
    }
}

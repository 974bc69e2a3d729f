/*
 * Checks the car's health and removal. Damage lowers health from 100, and at zero the car is
 * removed and leaves a key of its colour. A rider is shielded from players' attacks. Sneak-use on
 * an empty car gives back its key, or drops it when the inventory is full. Colour and health
 * survive save and load.
 */
package com.example.hypercar.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.hypercar.registry.ModEntities;
import com.example.hypercar.registry.ModItems;

import java.util.Collections;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class DamagePickupSaveTest {
    /**
     * Field initialisers run in order, so rig exists before car, sources and other use it; JUnit
     * builds all of them anew for each test.
     */
    private final CarRig rig = new CarRig(24, 24);
    private final HypercarEntity car = rig.spawn();
    private final DamageSources sources = rig.host.server.m_269111_();
    private final ServerPlayer other = rig.host.addPlayer(-2.5, 64, 0.5, 0);

    /** The one item lying in the world: a key, with the colour it was given. */
    private ItemStack droppedKey(HypercarEntity from) {
        ItemEntity item = (ItemEntity) rig.host.server.getEntities().stream()
                .filter(e -> e instanceof ItemEntity).findFirst().orElseThrow();
        // Equal position strings show that the item appeared exactly where the car stood.
        assertEquals(from.m_20182_().toString(), item.m_20182_().toString());
        return item.getItem();
    }

    private static void assertKey(int colour, ItemStack stack) {
        assertEquals(ModItems.KEY.get(), stack.getItem());
        assertEquals(colour, stack.m_41783_().m_128451_("Color"));
    }

    @Test
    void hurtingTheCarLowersItsHealthAndAtZeroItDropsAsItsKey() {
        car.setColorIndex(6);
        // 30 takes health from 100 to 70; the next 70 reaches zero, which must remove the car.
        assertTrue(car.m_6469_(sources.m_269264_(), 30));
        assertEquals(70f, car.getCarHealth());
        car.m_6469_(sources.m_269264_(), 70);
        assertTrue(car.m_213877_());
        assertKey(6, droppedKey(car));
    }

    @Test
    void aRiderIsShieldedFromAttackersOnlyAndItsOwnHitsDoNotCount() {
        rig.seat(rig.me);
        // The rider's hit on the car and another player's hit on the rider both return false;
        // generic damage of 5 still takes the rider to 15.
        assertFalse(car.m_6469_(sources.m_269075_(rig.me), 10));
        assertFalse(rig.me.m_6469_(sources.m_269075_(other), 10));
        assertEquals(20f, rig.me.getHealth());
        assertEquals(90f, car.getCarHealth());
        assertTrue(rig.me.m_6469_(sources.m_269264_(), 5));
        assertEquals(15f, rig.me.getHealth());
        assertEquals(90f, car.getCarHealth());
    }

    @Test
    void sneakUseOnAnEmptyCarGivesItsKeyOrDropsItWhenTheInventoryIsFull() {
        car.setColorIndex(7);
        rig.me.setShiftKeyDown(true);
        // Sneak-use while other is still boarding, then again after 10 ticks once other is seated;
        // the car stays both times.
        rig.host.interact(other, car);
        rig.host.interact(rig.me, car);
        rig.host.tick(10);
        rig.host.interact(rig.me, car);
        assertFalse(car.m_213877_(), "boarding or occupied");

        other.m_8127_();
        rig.host.interact(rig.me, car);
        assertTrue(car.m_213877_());
        assertKey(7, rig.me.m_150109_().items.get(0));

        // A plain key gives colour 2; with every slot holding a key, the returned key drops at the
        // car instead.
        HypercarEntity red = rig.place(CarRig.key(), 8, 8);
        Collections.fill(rig.me.m_150109_().items, CarRig.key());
        rig.host.interact(rig.me, red);
        assertTrue(red.m_213877_());
        assertKey(2, droppedKey(red));
    }

    @Test
    void colourAndHealthSurviveSaveAndLoadAndZeroHealthLoadsAsOne() {
        car.setColorIndex(4);
        car.m_6469_(new DamageSource(DamageSources.GENERIC, null), 25);
        CompoundTag tag = car.save();
        HypercarEntity loaded = ModEntities.HYPERCAR.get().m_20615_(rig.host.server);
        loaded.load(tag);
        assertEquals(4, loaded.getColorIndex());
        assertEquals(75f, loaded.getCarHealth());

        // A saved health of 0 loads as 1.
        tag.m_128350_("CarHealth", 0f);
        loaded.load(tag);
        assertEquals(1f, loaded.getCarHealth());
    }
}

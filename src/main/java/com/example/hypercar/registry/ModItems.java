package com.example.hypercar.registry;

import com.example.hypercar.item.HypercarKeyItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    private ModItems() {}

    /**
     * ITEMS must stay declared above KEY, which registers through it. The HypercarKeyItem object
     * is built only when its supplier runs during registration.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "hypercar");

    /** The v12_apex_key item that places a drivable car when used.
     *  Color is read from the item's "Color" NBT int. */
    public static final RegistryObject<Item> KEY = ITEMS.register(
            "v12_apex_key", () -> new HypercarKeyItem(new Item.Properties().m_41487_(1)));
}

package com.example.hypercar;

import com.example.hypercar.network.HypercarNetwork;
import com.example.hypercar.registry.ModEntities;
import com.example.hypercar.registry.ModItems;
import com.example.hypercar.registry.ModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The mod's entry: registers the car, its key and its sounds, and the network channel's packet. */
@Mod("hypercar")
public final class HypercarMod {

    public HypercarMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.ENTITIES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        HypercarNetwork.register();
    }
}

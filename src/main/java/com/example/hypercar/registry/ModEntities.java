/*
 * Registers the car entity type as "hypercar:v12_apex" through a deferred register, so
 * HYPERCAR.get() resolves only after ENTITIES has been registered.
 */
package com.example.hypercar.registry;

import com.example.hypercar.entity.CarSpec;
import com.example.hypercar.entity.HypercarEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    private ModEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "hypercar");

    /**
     * The size comes from CarSpec, so the collision box is 2.8 blocks wide and 1.5 tall; changing
     * HITBOX_WIDTH or HITBOX_HEIGHT resizes it.
     */
    public static final RegistryObject<EntityType<HypercarEntity>> HYPERCAR = ENTITIES.register(
            "v12_apex", () -> EntityType.Builder.<HypercarEntity>m_20704_(HypercarEntity::new, MobCategory.MISC)
                    .m_20699_(CarSpec.HITBOX_WIDTH, CarSpec.HITBOX_HEIGHT)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_("hypercar:v12_apex"));
}

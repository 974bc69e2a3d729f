package com.example.hypercar;

import com.example.hypercar.entity.HypercarEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side protective logic for cars.
 *
 * Damage attributed to an attacker is cancelled while the player rides a
 * hypercar, and the car takes it instead. Damage without an attacking
 * entity is passed through to the player untouched.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CarEvents {

    private CarEvents() {}

    /**
     * Runs at HIGHEST priority so the cancel lands before ordinary listeners handle the player's
     * attack.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        if (!(player.m_20202_() instanceof HypercarEntity car)) {
            return;
        }

        DamageSource source = event.getSource();
        if (source.m_7639_() == null) {
            // No attacker: leave it to the player.
            return;
        }

        // The player's hit is cancelled outright, and the full amount with the same source goes to
        // the car instead.
        event.setCanceled(true);
        car.m_6469_(source, event.getAmount());
    }
}

/*
 * Spawns a car on the block the key is used on. Its color comes from the key's optional "Color"
 * int and its yaw from the player. It is added only if the space check passes, and then one key is
 * used up.
 */
package com.example.hypercar.item;

import com.example.hypercar.entity.HypercarEntity;
import com.example.hypercar.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Using the key on a block spawns a car entity facing the player's look direction. */
public class HypercarKeyItem extends Item {
    public HypercarKeyItem(Item.Properties props) { super(props); }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        // With f_46443_ set it returns SUCCESS without spawning anything or changing the stack.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        Player player = ctx.m_43723_();
        BlockPos pos = ctx.m_8083_().m_121945_(ctx.m_43719_());

        HypercarEntity car = ModEntities.HYPERCAR.get().m_20615_(level);
        if (car == null) return InteractionResult.FAIL;

        // color comes from the key's NBT (Color int) if present
        ItemStack stack = ctx.m_43722_();
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("Color")) {
            car.setColorIndex(tag.m_128451_("Color"));
        }

        float yaw = player != null ? player.m_146908_() : 0f;
        // Adding 0.5 to X and Z centres the car on the block, so pos (10, 64, -3) gives (10.5, 64,
        // -2.5); pitch is always 0.
        car.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0f);
        if (!level.m_45786_(car)) {
            if (player != null) player.m_5661_(Component.m_237113_("Not enough space."), true);
            return InteractionResult.FAIL;
        }
        level.m_7967_(car);
        // With no player the key is always used up; otherwise only when f_35937_ is false.
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}

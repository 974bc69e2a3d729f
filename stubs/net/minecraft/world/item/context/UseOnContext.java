// Stand-in for Minecraft's UseOnContext (host class): an item used on a block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record UseOnContext(Level level, Player player, ItemStack stack, BlockPos pos, Direction face) {
    public Direction m_43719_() { return face; }

    public ItemStack m_43722_() { return stack; }

    public Player m_43723_() { return player; }

    public Level m_43725_() { return level; }

    public BlockPos m_8083_() { return pos; }
}

// Stand-in for Minecraft's BlockState (host class): one state a block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; }

    public boolean m_60795_() { return block == Blocks.AIR; }

    public boolean m_204336_(TagKey<Block> tag) { return block.getTags().contains(tag); }

    /** A full cube for a solid block, empty otherwise. */
    public VoxelShape m_60742_(Level level, BlockPos pos, CollisionContext context) {
        return block.isSolid() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }
}

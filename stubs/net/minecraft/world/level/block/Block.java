// Stand-in for Minecraft's Block (host class): solid or not, and its tags, given when it is made.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    final boolean solid;
    final Set<TagKey<Block>> tags;
    private final BlockState state = new BlockState(this);

    @SafeVarargs
    public Block(boolean solid, TagKey<Block>... tags) {
        this.solid = solid;
        this.tags = Set.of(tags);
    }

    public BlockState defaultBlockState() { return state; }

    public boolean isSolid() { return solid; }

    public Set<TagKey<Block>> getTags() { return tags; }
}

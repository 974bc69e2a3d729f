// Stand-in for Minecraft's VineBlock (host class): a plant the car drives through.
package net.minecraft.world.level.block;

import net.minecraft.tags.TagKey;

public class VineBlock extends Block {
    @SafeVarargs
    public VineBlock(TagKey<Block>... tags) { super(false, tags); }
}

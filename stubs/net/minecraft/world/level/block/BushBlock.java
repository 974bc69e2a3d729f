// Stand-in for Minecraft's BushBlock (host class): a plant the car drives through.
package net.minecraft.world.level.block;

import net.minecraft.tags.TagKey;

public class BushBlock extends Block {
    @SafeVarargs
    public BushBlock(TagKey<Block>... tags) { super(false, tags); }
}

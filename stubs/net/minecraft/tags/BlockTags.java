// Stand-in for Minecraft's BlockTags (host class): the plant and soft-block tags the car reads, by run-time name.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13035_ = new TagKey<>("f_13035_");
    public static final TagKey<Block> f_13041_ = new TagKey<>("f_13041_");
    public static final TagKey<Block> f_13073_ = new TagKey<>("f_13073_");
    public static final TagKey<Block> f_13104_ = new TagKey<>("f_13104_");
    public static final TagKey<Block> f_144279_ = new TagKey<>("f_144279_");
    public static final TagKey<Block> f_215838_ = new TagKey<>("f_215838_");
    public static final TagKey<Block> f_278394_ = new TagKey<>("f_278394_");
    public static final TagKey<Block> f_278411_ = new TagKey<>("f_278411_");

    private BlockTags() {}
}

// Stand-in for Minecraft's Item (host class): an item kind and its stack size.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    public int getMaxStackSize() { return maxStackSize; }

    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    @Override
    public Item asItem() { return this; }

    public static class Properties {
        int maxStackSize = 64;

        /**
         * Sets the size with no check, unlike Minecraft, which throws when durability is also set.
         */
        public Properties m_41487_(int max) {
            this.maxStackSize = max;
            return this;
        }
    }
}

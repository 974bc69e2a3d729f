// Stand-in for Minecraft's ItemStack (host class): an item, a count and an optional tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this.item = item == null ? null : item.asItem();
        this.count = item == null ? 0 : 1;
    }

    public Item getItem() { return item; }

    public int getCount() { return count; }

    /**
     * No air item exists here, so only a null item or a count of zero or less counts as empty.
     */
    public boolean isEmpty() { return item == null || count <= 0; }

    public void m_41774_(int n) { count -= n; }

    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
}

// Stand-in for Minecraft's EntityDataSerializer (host interface): the kind of a synced value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}

// Stand-in for Minecraft's SweetBerryBushBlock (host class): a bush.
package net.minecraft.world.level.block;

public class SweetBerryBushBlock extends BushBlock {
}

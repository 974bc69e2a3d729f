// Stand-in for Minecraft's MobCategory (host enum).
package net.minecraft.world.entity;

public enum MobCategory { MISC }

// Stand-in for Minecraft's MoverType (host enum).
package net.minecraft.world.entity;

public enum MoverType { SELF }

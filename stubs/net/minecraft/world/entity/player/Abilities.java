// Stand-in for Minecraft's Abilities (host class): flying and instabuild (creative).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_;
    public boolean f_35937_;
}

// Stand-in for Minecraft's ParticleOptions (host interface): what a particle is.
package net.minecraft.core.particles;

public interface ParticleOptions {
}

// Stand-in for Minecraft's ParticleType (host class): a named particle kind.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    public final String name;

    public ParticleType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}

// Stand-in for Minecraft's ParticleTypes (host class): the particle constants the car uses, named by their run-time names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * These types are not registered and carry their field name as text, while Minecraft registers
     * each type under a registry id.
     */
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("f_123747_");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("f_123755_");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("f_123759_");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("f_123796_");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("f_123797_");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("f_123812_");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("f_123813_");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("f_123794_");

    private ParticleTypes() {}
}

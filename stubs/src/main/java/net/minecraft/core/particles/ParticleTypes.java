// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleTypes: only the particles DMZ Plus uses.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123745_ = new SimpleParticleType(false); // SOUL_FIRE_FLAME
    public static final SimpleParticleType f_123760_ = new SimpleParticleType(false); // PORTAL
    public static final SimpleParticleType f_123767_ = new SimpleParticleType(false); // HAPPY_VILLAGER
    public static final SimpleParticleType f_123810_ = new SimpleParticleType(false); // END_ROD
    public static final SimpleParticleType f_175826_ = new SimpleParticleType(false); // GLOW
    public static final SimpleParticleType f_175830_ = new SimpleParticleType(false); // ELECTRIC_SPARK

    private ParticleTypes() {
    }
}

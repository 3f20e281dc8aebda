// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleType: only the members DMZ Plus calls.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    public ParticleType(boolean overrideLimiter) {
    }
}

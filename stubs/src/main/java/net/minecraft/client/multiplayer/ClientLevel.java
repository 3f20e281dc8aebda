// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientLevel: a client-side Level with settable sky
// colour / star brightness, its DimensionSpecialEffects (mixin target "effects") and recorded particles and sounds.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);
    private DimensionSpecialEffects effects = new DimensionSpecialEffects.OverworldEffects();
    private Vec3 skyColor = new Vec3(0.47D, 0.65D, 1.0D);
    private float starBrightness;
    private final List<String> particles = new ArrayList<>();
    private final List<String> sounds = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    @Override
    public ClientChunkCache m_7726_() {
        return chunkSource;
    }

    public DimensionSpecialEffects effects() {
        return effects;
    }

    public DimensionSpecialEffects m_104583_() {
        return effects();
    }

    public void setEffects(DimensionSpecialEffects effects) {
        this.effects = effects;
    }

    /**
     * Returns the stored colour for any camera position or tick; Minecraft blends the biome sky
     * colour with time of day, rain and thunder.
     */
    public Vec3 m_171660_(Vec3 cameraPos, float partialTick) {
        return skyColor;
    }

    public Vec3 getSkyColor(Vec3 cameraPos, float partialTick) {
        return m_171660_(cameraPos, partialTick);
    }

    public void setSkyColor(Vec3 skyColor) {
        this.skyColor = skyColor;
    }

    /**
     * Ignores the tick here; Minecraft derives star brightness from the time of day and rain.
     */
    public float m_104811_(float partialTick) {
        return starBrightness;
    }

    public float getStarBrightness(float partialTick) {
        return m_104811_(partialTick);
    }

    public void setStarBrightness(float starBrightness) {
        this.starBrightness = starBrightness;
    }

    @Override
    public void m_6493_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle + " " + x + "," + y + "," + z);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {
        sounds.add(sound + " " + x + "," + y + "," + z + " v" + volume + " p" + pitch);
    }

    /** Particles added so far, one description each (stand-in inspection helper). */
    public List<String> addedParticles() {
        return particles;
    }

    /** Local sounds played so far (stand-in inspection helper). */
    public List<String> playedSounds() {
        return sounds;
    }
}

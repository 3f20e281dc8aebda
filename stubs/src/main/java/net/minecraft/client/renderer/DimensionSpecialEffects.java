// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.DimensionSpecialEffects (with Forge's render hooks,
// which return false = "draw vanilla").
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;

public abstract class DimensionSpecialEffects {
    private final float cloudLevel;
    private final boolean hasGround;
    private final SkyType skyType;
    private final boolean forceBrightLightmap;
    private final boolean constantAmbientLight;
    private final float[] sunriseCol = new float[4];

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap,
            boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
        this.hasGround = hasGround;
        this.skyType = skyType;
        this.forceBrightLightmap = forceBrightLightmap;
        this.constantAmbientLight = constantAmbientLight;
    }

    public float[] m_7518_(float timeOfDay, float partialTick) {
        // Uses Math.cos and Math.sin where the game uses its table-based Mth versions, so values
        // can differ slightly.
        float height = (float) Math.cos(timeOfDay * ((float) Math.PI * 2F));
        if (height < -0.4F || height > 0.4F) return null;
        float t = height / 0.4F * 0.5F + 0.5F;
        float alpha = 1.0F - (1.0F - (float) Math.sin(t * (float) Math.PI)) * 0.99F;
        sunriseCol[0] = t * 0.3F + 0.7F;
        sunriseCol[1] = t * t * 0.7F + 0.2F;
        sunriseCol[2] = t * t * 0.0F + 0.2F;
        sunriseCol[3] = alpha * alpha;
        return sunriseCol;
    }

    public float m_108871_() { return cloudLevel; }
    public boolean m_108882_() { return hasGround; }
    public SkyType m_108883_() { return skyType; }
    public boolean m_108884_() { return forceBrightLightmap; }
    public boolean m_108885_() { return constantAmbientLight; }

    public abstract Vec3 m_5927_(Vec3 fogColor, float brightness);

    public abstract boolean m_5781_(int x, int z);

    public boolean renderClouds(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, double camX,
            double camY, double camZ, Matrix4f projectionMatrix) {
        return false;
    }

    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
            Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        return false;
    }

    public boolean renderSnowAndRain(ClientLevel level, int ticks, float partialTick, LightTexture lightTexture,
            double camX, double camY, double camZ) {
        return false;
    }

    public boolean tickRain(ClientLevel level, int ticks, Camera camera) {
        return false;
    }

    public enum SkyType {
        NONE, NORMAL, END
    }

    public static class OverworldEffects extends DimensionSpecialEffects {
        public OverworldEffects() {
            super(192.0F, true, SkyType.NORMAL, false, false);
        }

        @Override
        public Vec3 m_5927_(Vec3 fogColor, float brightness) {
            return fogColor.m_82542_(brightness * 0.94F + 0.06F, brightness * 0.94F + 0.06F, brightness * 0.91F + 0.09F);
        }

        @Override
        public boolean m_5781_(int x, int z) {
            return false;
        }
    }
}

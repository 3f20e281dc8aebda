package com.taltetia.dmzplus.space.client.dimension;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * The render effects of a dimension a {@link PlanetRenderer} names: no clouds,
 * and its sky drawn by a {@link SpaceSkyRenderer}.
 */
public class SpaceDimensionEffects extends DimensionSpecialEffects {

    private final PlanetRenderer renderer;
    private final SpaceSkyRenderer sky;

    public SpaceDimensionEffects(PlanetRenderer renderer) {
        super(Float.NaN, true, DimensionSpecialEffects.SkyType.NORMAL, false, false);
        this.renderer = renderer;
        this.sky = new SpaceSkyRenderer(renderer);
    }

    public PlanetRenderer renderer() {
        return renderer;
    }

    @Override
    public Vec3 m_5927_(Vec3 fogColor, float brightness) {
        return fogColor;
    }

    @Override
    public boolean m_5781_(int x, int z) {
        return false;
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
                             Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        sky.render(level, partialTick, poseStack, camera, projectionMatrix, isFoggy, setupFog);
        return true;
    }

    /**
     * The sunrise glow in {@code sunriseColor} (packed RGB) as RGBA, or null when
     * the sun is not near the horizon. The alpha, strongest with the sun on the
     * horizon, also stretches the glow's fan.
     */
    @Nullable
    public static float[] getSunriseColor(float timeOfDay, float partialTick, int sunriseColor) {
        float height = Mth.m_14089_(timeOfDay * ((float) Math.PI * 2F));
        if (height < -0.4F || height > 0.4F) {
            return null;
        }
        float t = height / 0.4F * 0.5F + 0.5F;
        float alpha = 1.0F - (1.0F - Mth.m_14031_(t * (float) Math.PI)) * 0.99F;
        return new float[] {
                ((sunriseColor >> 16) & 0xFF) / 255.0F,
                ((sunriseColor >> 8) & 0xFF) / 255.0F,
                (sunriseColor & 0xFF) / 255.0F,
                alpha * alpha};
    }
}

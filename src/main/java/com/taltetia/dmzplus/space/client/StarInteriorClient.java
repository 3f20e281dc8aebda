package com.taltetia.dmzplus.space.client;

import com.taltetia.dmzplus.config.DMZPlusClientConfig;
import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.net.StarCurve;
import com.taltetia.dmzplus.space.survival.StarInterior;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Client-side visuals for being inside a star: closer fog, a fog colour, a full-screen glare and a
 * body fade, all keyed to the {@linkplain StarInterior#depth depth} of the camera in the star.
 */
@Mod.EventBusSubscriber(modid = "dmzplus", value = Dist.CLIENT)
public final class StarInteriorClient {

    /** Depth up to which the fog colour fades in from black towards the boundary colour. */
    private static final float FADE_IN = 0.25F;

    /** Depth above which the glare overlay starts and the body begins to fade. */
    private static final float GLARE_FROM = 0.45F;

    private StarInteriorClient() {
    }

    /** Last computed depth, reused while the eye's x/z and the game time stay the same. */
    private static double cachedX = Double.NaN;
    /**
     * NaN never compares equal, even to itself, so the first call and the first call after clear
     * always recompute.
     */
    private static double cachedZ = Double.NaN;
    /**
     * Only x, z and game time key the cache. A change of eye height alone reuses the old depth,
     * which is fine because depth ignores height.
     */
    private static long   cachedAt = Long.MIN_VALUE;
    private static float  cachedDepth;

    /** How far the camera is into a star, from 0 (outside) to 1. */
    public static float depth() {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            return 0.0F;
        }

        // the camera, not the body: depth describes what fills the view
        Camera camera = minecraft.f_91063_.m_109153_();
        Vec3 eye = camera.m_90583_();

        // With no level the time key stays 0, so the cache holds until x or z changes.
        long now = minecraft.f_91073_ == null ? 0L : minecraft.f_91073_.m_46467_();
        // Exact comparison: any camera movement, however small, recomputes.
        if (eye.f_82479_ == cachedX && eye.f_82481_ == cachedZ && now == cachedAt) {
            return cachedDepth;
        }
        cachedX = eye.f_82479_;
        cachedZ = eye.f_82481_;
        cachedAt = now;

        // Fog, fog colour, glare and bodyFade all call depth every frame. The cache makes those
        // repeated calls cheap.
        cachedDepth = computeDepth(player.m_9236_().m_46472_().m_135782_(), eye);
        return cachedDepth;
    }

    private static float computeDepth(ResourceLocation dimension, Vec3 eye) {
        // only deep-space dimensions can hold a star
        if (ClientSpaceMap.layerOf(dimension) != Layer.DEEP_SPACE) {
            return 0.0F;
        }

        StarCurve curve = ClientClimate.curveNear(dimension, eye.f_82479_, eye.f_82481_);
        if (curve == null) {
            return 0.0F;
        }
        if (!StarInterior.hasStar(curve.coreTemperature(), curve.edgeTemperature())) {
            return 0.0F;
        }

        // Horizontal distance only. Being above or below the centre does not change depth.
        double dx = eye.f_82479_ - curve.centreX();
        double dz = eye.f_82481_ - curve.centreZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        return StarInterior.depth(distance, StarInterior.boundaryOf(curve), curve.coreRadius());
    }

    /**
     * Forces the next depth call to recompute. A depth of 0 means outside a star.
     */
    public static void clear() {
        cachedX = Double.NaN;
        cachedZ = Double.NaN;
        cachedAt = Long.MIN_VALUE;
        cachedDepth = 0.0F;
    }

    /**
     * Pulls the fog towards the configured star-interior view distance as the depth grows.
     */
    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        float depth = depth();
        if (depth <= 0.0F) {
            return;
        }

        float far = event.getFarPlaneDistance();
        float near = event.getNearPlaneDistance();

        // At depth 1 the far plane reaches the configured distance. For example, far 192,
        // configured 32 and depth 0.5 give 112.
        float farTarget = lerp(far, (float) DMZPlusClientConfig.starInteriorViewDistance(), depth);
        // Near fog aims at a quarter of the new far plane. Near 144 with farTarget 112 at depth
        // 0.5 gives 144 + (28 − 144) × 0.5 = 86.
        float nearTarget = lerp(near, farTarget * 0.25F, depth);

        // never push the fog further out than it already is
        event.setFarPlaneDistance(Math.min(far, farTarget));
        event.setNearPlaneDistance(Math.min(near, nearTarget));
        // The new distances take effect only when the event is cancelled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onComputeFogColour(ViewportEvent.ComputeFogColor event) {
        // Outside a star the colour computed by the game is left alone.
        float[] colour = fogColour();
        if (colour != null) {
            event.setRed(colour[0]);
            event.setGreen(colour[1]);
            event.setBlue(colour[2]);
        }
    }

    /**
     * Draws a full-screen quad in the core colour once the depth passes {@link #GLARE_FROM}.
     */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }

        float depth = depth();
        // Strictly above GLARE_FROM, so a depth of exactly 0.45 draws nothing.
        if (depth <= GLARE_FROM) {
            return;
        }
        // Maps depth 0.45..1 onto 0..1. Depth 0.725 gives 0.5.
        float glare = (depth - GLARE_FROM) / (1.0F - GLARE_FROM);

        // scaled by the game's screen-effect option and the configured glare strength
        glare *= mc.f_91066_.m_231924_().m_231551_().floatValue();
        glare *= (float) DMZPlusClientConfig.starGlare();
        // A zero screen-effect option or a zero or negative configured strength skips drawing.
        if (glare <= 0.0F) {
            return;
        }

        int core = DMZPlusClientConfig.starInteriorCoreColour();
        // Clamped because the configured strength can push glare past 1. A glare of 0.5 gives
        // alpha 127.
        int alpha = (int) (Math.min(1.0F, glare) * 255.0F);

        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        // identity matrix: the quad covers the whole screen
        Matrix4f screen = new Matrix4f();
        // Saved with the sorting and restored after the draw. Otherwise the rest of the frame
        // would render with the identity projection.
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting sorting = RenderSystem.getVertexSorting();
        // An identity projection makes corners at ±1 land exactly on the screen edges.
        RenderSystem.setProjectionMatrix(new Matrix4f(), VertexSorting.f_276633_);
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Culling is disabled above, so the corner order cannot hide the quad.
        for (float[] corner : new float[][] { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } }) {
            // The core colour is unpacked as 0xRRGGBB. Any top byte is ignored, and the glare
            // alpha is used instead.
            buf.m_252986_(screen, corner[0], corner[1], 0.0F)
                    .m_6122_((core >> 16) & 0xFF, (core >> 8) & 0xFF, core & 0xFF, alpha)
                    .m_5752_();
        }

        BufferUploader.m_231202_(buf.m_231175_());
        RenderSystem.setProjectionMatrix(projection, sorting);

        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    /**
     * How opaque the body should be drawn: 1 up to {@link #GLARE_FROM}, shrinking to 0 at full depth.
     */
    public static float bodyFade() {
        float depth = depth();
        if (depth <= GLARE_FROM) {
            return 1.0F;
        }
        // Same ramp as the glare: depth 0.725 gives an opacity of 0.5. The max keeps the result at
        // 0 or above if depth exceeds 1.
        return Math.max(0.0F, 1.0F - (depth - GLARE_FROM) / (1.0F - GLARE_FROM));
    }

    /** The fog colour inside a star, or {@code null} outside one. */
    public static float[] fogColour() {
        float depth = depth();
        if (depth <= 0.0F) {
            return null;
        }

        int boundary = DMZPlusClientConfig.starInteriorBoundaryColour();
        int core = DMZPlusClientConfig.starInteriorCoreColour();

        // fades in from black to the boundary colour, then blends from boundary to core colour
        if (depth < FADE_IN) {
            // Depth 0.125 gives half the boundary colour.
            float t = depth / FADE_IN;
            return new float[] { red(boundary) * t, green(boundary) * t, blue(boundary) * t };
        }

        // Depth 0.625 gives t = 0.5, halfway from boundary to core.
        float t = (depth - FADE_IN) / (1.0F - FADE_IN);
        return new float[] {
                lerp(red(boundary), red(core), t),
                lerp(green(boundary), green(core), t),
                lerp(blue(boundary), blue(core), t) };
    }

    /**
     * Packed colours are read as 0xRRGGBB. The top byte is ignored.
     */
    private static float red(int packed) {
        return ((packed >> 16) & 0xFF) / 255.0F;
    }

    private static float green(int packed) {
        return ((packed >> 8) & 0xFF) / 255.0F;
    }

    private static float blue(int packed) {
        return (packed & 0xFF) / 255.0F;
    }

    /**
     * Not clamped: a t outside 0..1 extrapolates.
     */
    private static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }
}

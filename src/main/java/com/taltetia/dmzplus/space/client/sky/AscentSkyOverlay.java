package com.taltetia.dmzplus.space.client.sky;

import com.taltetia.dmzplus.space.ascension.AscensionMath;
import com.taltetia.dmzplus.space.client.ClientSpaceMap;
import com.taltetia.dmzplus.space.client.PlanetRendererRegistry;
import com.taltetia.dmzplus.space.client.dimension.SpaceDimensionEffects;
import com.taltetia.dmzplus.space.client.dimension.SpaceSkyRenderer;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.BoundedBody;
import com.taltetia.dmzplus.space.planet.PlanetBody;
import com.taltetia.dmzplus.space.planet.PlanetVolume;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Blends the destination planet's own sky over the regular sky as the player
 * rises toward the ascension exit altitude.
 *
 * <p>The destination sky is drawn into a scratch target and composited over the
 * unchanged source sky with ordinary alpha blending. Its weight is the raw
 * ascension factor from {@link AscentSky}, passed through
 * {@link AscentOverlay#alphaFor}.</p>
 *
 * <p>Runs right after the sky stage. It does nothing when the destination has no
 * registered dimension effects or no arrival viewpoint can be worked out.</p>
 */
@Mod.EventBusSubscriber(modid = "dmzplus", value = Dist.CLIENT)
public final class AscentSkyOverlay {
    private AscentSkyOverlay() {}

    /** The destination sky, drawn once to a scratch target. Lazily created and resized to the screen. */
    private static RenderTarget target;
    /** The destination renderer cached against the dimension it serves, so the registry lookup runs on a dimension change, not every frame. */
    private static SpaceSkyRenderer destinationRenderer;
    /**
     * The dimension the cached renderer belongs to. Null means nothing is cached.
     */
    private static ResourceLocation destinationFor;

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for every stage, and the overlay draws only once the sky itself is done.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) return;

        Camera camera = event.getCamera();
        float factor = AscentSky.factor(level, camera.m_90583_().f_82480_);
        // The overlay runs off the raw ascension factor; skip the work early when
        // it could not be visible anyway.
        if (factor < AscentOverlay.MIN_VISIBLE_ALPHA) return;

        // Both lookups run before the alpha test because alphaFor needs to know whether there is
        // anything to draw.
        SpaceSkyRenderer sky = destinationSky(level);
        SpaceSkyRenderer.Viewpoint view = arrivalViewpoint(level, camera.m_90583_());
        float alpha = AscentOverlay.alphaFor(factor, sky != null && view != null);
        // Past this point sky and view are both non-null, because alphaFor returns 0 when either
        // is missing.
        if (alpha <= 0.0F) return;

        RenderTarget main = minecraft.m_91385_();
        // Recreated whenever the main framebuffer changes size, such as after a window resize, so
        // the composite maps pixel for pixel.
        if (target == null || target.f_83915_ != main.f_83915_ || target.f_83916_ != main.f_83916_) {
            resize(main.f_83915_, main.f_83916_);
        }

        // Draw the destination sky into the cleared scratch target.
        target.m_83954_(Minecraft.f_91002_);
        // The sky drawing that follows goes into the scratch target instead of the main
        // framebuffer.
        target.m_83947_(false);
        // Drawn from the arrival viewpoint, so the destination sky looks as it will on arrival.
        sky.render(level, event.getPartialTick(), event.getPoseStack(), camera, event.getProjectionMatrix(),
                false, () -> {}, view);

        // Rebind the main target for the composite.
        main.m_83947_(false);

        // Samples the scratch target's colour texture onto the main target, which must already be
        // bound.
        composite(target.m_83975_(), alpha);
    }

    /**
     * The camera, mapped into the destination layout, and the destination itself.
     *
     * <p>Null when there is no destination, the source has no position in the
     * space map, or the source has neither a terrain box nor a usable body.</p>
     */
    @Nullable
    private static SpaceSkyRenderer.Viewpoint arrivalViewpoint(ClientLevel level, Vec3 cam) {
        ResourceLocation from = level.m_46472_().m_135782_();
        ResourceLocation to = ClientSpaceMap.ascentDestinationOf(from);
        if (to == null) return null;
        SpaceMap.Pos origin = ClientSpaceMap.planets().get(from);
        if (origin == null) return null;

        PlanetBody fromBody = ClientSpaceMap.bodyOf(from).orElse(null);
        BoundedBody fromBox = ClientSpaceMap.terrainBoxOf(from).orElse(null);
        // A terrain box takes precedence over the body, and fromBody may still be null on this
        // path.
        if (fromBox != null) {
            // Box-bounded: map the camera's position within the bounded volume to
            // its arrival point around the source's position.
            double deepSpace = PlanetVolume.boundedExitDistance(
                    fromBody,
                    SpaceConfig.orbitCaptureRadius(),
                    SpaceConfig.deepSpaceExitMargin());
            double[] arrival = AscensionMath.boundedEscapeArrival(
                    cam.f_82479_, cam.f_82480_, cam.f_82481_,
                    origin.x(), origin.y(), origin.z(),
                    fromBox.minY(), fromBox.maxY(),
                    deepSpace,
                    SpaceConfig.wrapBottomY(), SpaceConfig.wrapTopY());
            // The arrival array holds x, y and z in that order.
            return new SpaceSkyRenderer.Viewpoint(to, new Vec3(arrival[0], arrival[1], arrival[2]));
        }

        // Without a box, only a usable round body gives a viewpoint.
        if (fromBody == null || !fromBody.usable()) return null;
        // Round body: arrive at the deep-space exit distance straight above the
        // source's centre.
        double clearance = PlanetVolume.deepSpaceExitDistance(
                fromBody,
                SpaceConfig.orbitCaptureRadius(),
                SpaceConfig.deepSpaceExitMargin());
        return new SpaceSkyRenderer.Viewpoint(to,
                new Vec3(origin.x(), origin.y() + clearance, origin.z()));
    }

    /** The destination's renderer, cached against the dimension it serves. */
    @Nullable
    private static SpaceSkyRenderer destinationSky(ClientLevel level) {
        ResourceLocation to = ClientSpaceMap.ascentDestinationOf(level.m_46472_().m_135782_());
        if (to == null) {
            destinationFor = null;
            destinationRenderer = null;
            return null;
        }
        // Also true on the first call, when nothing is cached yet.
        if (!to.equals(destinationFor)) {
            SpaceDimensionEffects effects = PlanetRendererRegistry.get(
                    ResourceKey.m_135785_(Registries.f_256858_, to));
            // Null when the destination has no registered effects, which leaves it
            // out of the overlay.
            destinationRenderer = effects == null ? null : new SpaceSkyRenderer(effects.renderer());
            // The key is stored even when no renderer was found. A missing registration is not
            // looked up again until the destination changes or forgetDestination runs.
            destinationFor = to;
        }
        return destinationRenderer;
    }

    /**
     * Blend the scratch target's colour over the bound framebuffer at
     * {@code alpha}, as a full-screen quad with normal alpha blending and no
     * depth test or depth writes.
     */
    private static void composite(int sourceTexture, float alpha) {
        // Save the projection and sorting so they can be restored afterwards.
        Matrix4f projection = RenderSystem.getProjectionMatrix();
        VertexSorting sorting = RenderSystem.getVertexSorting();

        // An identity projection makes the quad's -1..1 corners span the whole screen in clip
        // space.
        RenderSystem.setProjectionMatrix(new Matrix4f(), VertexSorting.f_276633_);
        // Depth is neither tested nor written, so the overlay cannot hide, or be hidden by, depth
        // already in the buffer.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        // Standard alpha blending: source times alpha plus destination times one minus alpha.
        RenderSystem.defaultBlendFunc();

        // The weight rides on the shader colour's alpha, which multiplies the texture's.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, sourceTexture);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // UVs run 0..1 from the bottom-left, matching the framebuffer texture's origin, so the
        // image is not flipped.
        buffer.m_5483_(-1, -1, 0).m_7421_(0, 0).m_5752_();
        buffer.m_5483_(1, -1, 0).m_7421_(1, 0).m_5752_();
        buffer.m_5483_(1, 1, 0).m_7421_(1, 1).m_5752_();
        buffer.m_5483_(-1, 1, 0).m_7421_(0, 1).m_5752_();
        tesselator.m_85914_();

        // Reset the colour, or every later draw would be faded by alpha.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // These go back to fixed defaults, not to whatever state was current before the composite.
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setProjectionMatrix(projection, sorting);
    }

    /** (Re)create the scratch target at the screen's size. */
    private static void resize(int width, int height) {
        if (target != null) target.m_83930_();
        // Colour only, with no depth buffer.
        target = new TextureTarget(width, height, false, Minecraft.f_91002_);
        // Clear to fully transparent so pixels the sky does not draw leave the scene untouched.
        target.m_83931_(0.0F, 0.0F, 0.0F, 0.0F);
    }

    /** Forget the cached renderer so it is resolved again on next use. */
    public static void forgetDestination() {
        // Clearing both makes the next destinationSky call redo the registry lookup.
        destinationFor = null;
        destinationRenderer = null;
    }
}

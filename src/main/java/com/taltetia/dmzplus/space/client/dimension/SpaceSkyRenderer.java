/*
 * Draws a space dimension's sky each frame, in this order: a base sky, which is either a
 * vertex-coloured gradient disc or the level renderer's sky buffer, with an optional sunrise fan;
 * then a painted sky sphere and a cached star field; then system markers; then every sky
 * renderable, sorted back to front; and last, hyperdrive streaks. The main render method first
 * resolves each renderable's rotation, scale, texture layers, depth and system fade into a
 * ResolvedRenderable, then draws them all in a second loop. Blend state passes from one step to
 * the next: most passes expect the additive SRC_ALPHA/ONE function and put it back after changing
 * it. The star and painted-sky vertex buffers are built lazily and kept in instance fields, and
 * the star buffer is rebuilt whenever the configured star density changes.
 */
package com.taltetia.dmzplus.space.client.dimension;

import com.taltetia.dmzplus.config.DMZPlusClientConfig;
import com.taltetia.dmzplus.feature.dballs.DballClientState;
import com.taltetia.dmzplus.mixin.client.LevelRendererAccessor;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.client.ClientClimate;
import com.taltetia.dmzplus.space.client.ClientSpaceMap;
import com.taltetia.dmzplus.space.client.StarInteriorClient;
import com.taltetia.dmzplus.space.client.SystemMarkerRegistry;
import com.taltetia.dmzplus.space.client.hyperdrive.HyperdriveClient;
import com.taltetia.dmzplus.space.client.hyperdrive.HyperdriveStreaks;
import com.taltetia.dmzplus.space.client.sky.AscentSky;
import com.taltetia.dmzplus.space.client.sky.BodyRenderer;
import com.taltetia.dmzplus.space.client.sky.Corona;
import com.taltetia.dmzplus.space.client.sky.CoronaShader;
import com.taltetia.dmzplus.space.client.sky.SkyGradient;
import com.taltetia.dmzplus.space.client.sky.SkyMath;
import com.taltetia.dmzplus.space.client.sky.SkyTexture;
import com.taltetia.dmzplus.space.client.sky.SkyWeather;
import com.taltetia.dmzplus.space.client.sky.SolidShape;
import com.taltetia.dmzplus.space.client.sky.SphereMesh;
import com.taltetia.dmzplus.space.client.sky.StarFieldGeometry;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.destruction.StrikeMath;
import com.taltetia.dmzplus.space.destruction.ImpactMath;
import com.taltetia.dmzplus.space.net.StarCurve;
import com.taltetia.dmzplus.space.planet.PlanetBody;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Keeps the GPU buffers for the star field and the painted sky, and reads every sky setting from
 * the PlanetRenderer passed to the constructor.
 */
public class SpaceSkyRenderer {
    /**
     * Glow texture drawn behind renderables that declare a back light.
     */
    public static final ResourceLocation BACKLIGHT =
            new ResourceLocation("dmzplus", "textures/environment/backlight.png");

    /**
     * The shared dying-planet animation strip. Its presence is probed once, client-side.
     */
    public static final ResourceLocation DESTROYING_PLANET =
            new ResourceLocation("dmzplus", "textures/environment/destroying_planet2.png");

    /**
     * The fireball drawn over a planet right after it is destroyed.
     */
    public static final ResourceLocation PLANET_FIREBALL =
            new ResourceLocation("dmzplus", "textures/environment/planet_fireball.png");

    /**
     * Radius of the sphere mesh built for the painted sky in createSkyTexture. It is separate from
     * SkyMath.SKY_RADIUS, which places the billboards and corona quads.
     */
    private static final float SKY_SPHERE_RADIUS = 100f;

    /**
     * Supplies all per-dimension sky data read here: renderables, star settings, gradient, sky
     * texture, sunrise, colour, fog and rain flags.
     */
    private final PlanetRenderer renderer;
    /**
     * Null until the first render, then rebuilt by createStars, which closes the previous buffer
     * before replacing it.
     */
    @Nullable
    private VertexBuffer starBuffer;
    /**
     * Built on the first painted-sky pass that has a valid texture, then reused for every later
     * frame of this instance.
     */
    @Nullable
    private VertexBuffer skyTextureBuffer;
    /**
     * Density the star buffer was built with. It starts as NaN, and NaN compares unequal to every
     * value, so the first render always builds the stars.
     */
    private double starBufferDensity = Double.NaN;

    /**
     * The gradient sky: the disc's height and outer radius.
     */
    private static final float SKY_DISC_Y = 16f;
    /**
     * With the disc 16 units up, a sky elevation of 45° meets the disc at radius 16, and anything
     * lower lands further out, up to this edge.
     */
    private static final float SKY_DISC_RADIUS = 512f;
    /**
     * 32 rings times 24 segments gives 768 quads, or 3072 vertices, rebuilt every frame the
     * gradient is used.
     */
    private static final int GRADIENT_RINGS = 32;
    private static final int GRADIENT_SEGMENTS = 24;

    /**
     * Dball set name passed to DballClientState.isDormant when choosing the dormant skin.
     */
    private static final String SUPER_DBALL_SET = "super";
    /**
     * Half width per unit of distance from the eye. A streak midpoint 100 units away gets a 0.16
     * offset on each side, so the quad is 0.32 wide, and its apparent width stays the same at any
     * distance.
     */
    private static final double STREAK_HALF_WIDTH = 0.0016;
    /**
     * RGB only. Each streak's own alpha is OR'd into the top byte in renderHyperdriveStreaks.
     */
    private static final int STREAK_COLOR = 0xCCE0FF;

    /**
     * The renderer is read on every frame, so changes to its settings show up on the next render,
     * except for the buffers cached above.
     */
    public SpaceSkyRenderer(PlanetRenderer renderer) {
        this.renderer = renderer;
    }


    /**
     * Renderables whose anchor is flagged to fade are not drawn.
     */
    private static boolean fadesWithAscent(SkyRenderable renderable) {
        // A renderable with no anchor counts as not fading.
        return renderable.anchor().map(SkyAnchor::fades).orElse(false);
    }

    /** The one place {@code elevationDegrees} is interpreted — every draw call reads it through here, so a body can never be fixed for one pass but left tipped for another. */
    private static Vec3 uprightLocal(SkyRenderable renderable, ResolvedRenderable resolved) {
        // The roll correction comes only from the resolved elevation, so every pass of one body
        // gets the same correction for the frame.
        double correction = SkyMath.elevationCorrectedRoll(resolved.elevationDegrees());

        // With no correction, the authored Vec3 is returned as is and nothing is allocated.
        if (correction == 0.0) return renderable.localRotation();

        Vec3 authored = renderable.localRotation();
        // Only the third component gets the correction; the first two stay as authored.
        return new Vec3(authored.f_82479_, authored.f_82480_, authored.f_82481_ + correction);
    }

    /**
     * Everything one renderable needs, decided up front so the draw loop can run
     * in back-to-front order of {@code drawDepth}.
     */
    private record ResolvedRenderable(
            SkyRenderable renderable,
            Vec3 globalRotation,
            float scale,
            Layers layers,
            @Nullable SolidShape.Type solidType,
            boolean dying,
            boolean destroyed,
            double drawDepth,
            double bearingDegrees,
            double elevationDegrees,
            double bodySpinPeriod,
            boolean physicalBody,
            // 0..1 fade weight from the system marker of the renderable's system
            float systemFade) {
        /**
         * The solid shape to draw; null draws a flat billboard.
         */
        @Nullable
        public SolidShape.Type solidType() {
            return solidType;
        }
    }

    /**
     * Per-system fade weights (one minus the marker's galaxy fade), keyed by system id, for the
     * markers in this dimension. Marker fade distances are scaled by {@code distanceScale}.
     */
    static Map<ResourceLocation, Float> systemFades(
            Collection<SystemMarker> markers,
            Map<ResourceLocation, SpaceMap.Pos> systems,
            ResourceLocation dimension,
            double cameraX,
            double cameraZ,
            double distanceScale) {
        // Markers from other dimensions, and markers whose system has no position, get no entry,
        // so fadeFor gives their objects full weight.
        Map<ResourceLocation, Float> fades = new HashMap<>();

        for (SystemMarker marker : markers) {
            if (!marker.dimension().equals(dimension)) continue;

            SpaceMap.Pos centre = systems.get(marker.system());
            if (centre == null) continue;

            double dx = centre.x() - cameraX;
            double dz = centre.z() - cameraZ;
            // Horizontal distance only: the height difference does not affect the fade.
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Both fade edges are scaled before the comparison. With fadeStart 1000, fadeEnd 2000,
            // distanceScale 1 and distance 1500, galaxy is 0.5 and the stored weight is 0.5. At
            // distance 2000 or more the weight is 0 and the system's objects are skipped.
            float galaxy = SkyMath.smoothstep(marker.fadeStart() * distanceScale, marker.fadeEnd() * distanceScale, distance);
            // The weight is the inverse of the marker's own alpha in drawSystemMarkerPass, so a
            // system's objects fade out as its marker fades in.
            fades.put(marker.system(), 1.0f - galaxy);
        }

        // When two markers in this dimension name the same system, the later one in iteration
        // order overwrites the earlier.
        return fades;
    }

    /**
     * This pass's fade weight for a star- or planet-anchored sky object, taken from its system's
     * marker. A system absent from {@code systemFades} never had a marker and is untouched.
     */
    private static float fadeFor(
            SkyRenderable renderable,
            SkyAnchor.Type anchorType,
            Map<ResourceLocation, Float> systemFades) {
        // Altitude and super dball anchors, and renderables with no anchor (a null type), always
        // get full weight.
        if (anchorType != SkyAnchor.Type.STAR && anchorType != SkyAnchor.Type.PLANET) return 1.0f;

        ResourceLocation target = renderable.anchor().flatMap(SkyAnchor::target).orElse(null);
        if (target == null) return 1.0f;

        // A star anchor's target is the system id itself. A planet's system is looked up, and an
        // unknown planet falls back to full weight.
        ResourceLocation system = anchorType == SkyAnchor.Type.STAR ? target : ClientSpaceMap.systemOf(target);
        return system == null ? 1.0f : systemFades.getOrDefault(system, 1.0f);
    }

    /**
     * The dimension and position the sky is rendered from, used instead of the live camera.
     */
    public record Viewpoint(ResourceLocation realm, Vec3 position) {
    }

    /**
     * Passes no viewpoint, so the level's dimension and the live camera position are used.
     */
    public void render(ClientLevel level, float partialTick, PoseStack poseStack, Camera camera,
                       Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        render(level, partialTick, poseStack, camera, projectionMatrix, isFoggy, setupFog, null);
    }


    /**
     * @see Viewpoint
     */
    public void render(ClientLevel level, float partialTick, PoseStack poseStack, Camera camera,
                       Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog, @Nullable Viewpoint viewpoint) {
        // Fog is set up before any early return, and again after the painted sky and the stars,
        // because those passes change fog state.
        setupFog.run();
        // Foggy skies, powder snow, lava and any mob effect that blocks the sky skip the whole
        // sky, including the base colour.
        if (isFoggy || inFog(camera))
            return;

        // Worked out once per frame and handed to the painted sky, the stars and the marker call.
        float rain = effectiveRainLevel(level, camera, partialTick);

        // When the dimension does not render in rain, any rain above zero drops the whole sky. The
        // log line is written once for each run of skipped frames.
        if (!renderer.renderInRain() && rain > 0.0f) {
            if (!warnedRainSkip) {
                warnedRainSkip = true;
                SpaceModule.LOGGER.info("Sky render skipped: raining in {} and render_in_rain=false.",
                        level.m_46472_().m_135782_());
            }
            return;
        }

        // Re-arms the log message so the next rainy spell logs again.
        warnedRainSkip = false;

        // Rebuilds when the buffer is missing or the density setting has changed since drawStars
        // last stored it.
        if (starBuffer == null || starBufferDensity != DMZPlusClientConfig.starDensity())
            createStars();

        // One shared builder carries every immediate draw below.
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        // The colour set here only tints the sky-buffer path in renderSky. The gradient path sets
        // its own white colour.
        setSkyColor(level, camera, partialTick, viewpoint);

        // Depth writes stay off for the whole sky and are turned back on only at the end of this
        // method.
        RenderSystem.depthMask(false);
        VertexBuffer.m_85931_();
        RenderSystem.enableBlend();
        // renderSky leaves blending enabled, except when the sky-buffer shader is missing.
        renderSky(bufferBuilder, level, partialTick, poseStack, projectionMatrix);
        // Additive from here on: the source colour, weighted by its alpha, is added to what is
        // already drawn, and the alpha channel is replaced. Later passes that change the function
        // put this one back.
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        poseStack.m_85836_();
        // The painted sky goes first, so the stars add on top of it.
        renderSkyTexture(level, partialTick, rain, poseStack, projectionMatrix, setupFog);
        renderStars(level, partialTick, rain, poseStack, projectionMatrix, setupFog);
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Multiplies the authored fade, size and cull distances of markers and anchored
        // renderables.
        double distanceScale = ClientSpaceMap.distanceScale();
        // A viewpoint replaces the dimension and eye used for markers and anchors. Altitude
        // anchors still read the live camera height, and bodyOf uses the level's own dimension.
        ResourceLocation here = viewpoint != null ? viewpoint.realm() : level.m_46472_().m_135782_();
        Vec3 eye = viewpoint != null ? viewpoint.position() : camera.m_90583_();
        // System markers are only drawn in dimensions that hold any
        boolean deepSpaceHere = SystemMarkerRegistry.all().stream()
                .anyMatch(marker -> marker.dimension().equals(here));

        // Sky objects in a system fade along with that system's marker
        Map<ResourceLocation, Float> systemFades = systemFades(SystemMarkerRegistry.all(), ClientSpaceMap.systems(), here, eye.f_82479_, eye.f_82481_, distanceScale);

        // First pass: decide everything each renderable needs. The second loop draws them in depth
        // order.
        List<ResolvedRenderable> resolvedRenderables = new ArrayList<>();
        for (SkyRenderable renderable : renderer.skyRenderables()) {
            // Stays null for renderables with no anchor, and drawDepth and fadeFor receive that
            // null.
            SkyAnchor.Type anchorType = null;
            double distance = 0.0;
            double altitude = 0.0;
            double bearingDegrees = 0.0;
            double elevationDegrees = 0.0;
            // A radius of 0 means no physical body. It decides both the solid-shape choice and the
            // physicalBody flag.
            double bodyRadius = 0.0;
            double bodySpinPeriod = 0.0;

            float scale;
            Vec3 globalRotation;

            if (renderable.anchor().isPresent()) {
                SkyAnchor anchor = renderable.anchor().get();
                anchorType = anchor.type();
                // Altitude anchors size themselves from the camera's height inside the
                // renderable's visible range. They have no bearing or elevation.
                if (anchor.type() == SkyAnchor.Type.ALTITUDE) {
                    altitude = camera.m_90583_().f_82480_;

                    // the ascent stretches the altitude range
                    double stretch = AscentSky.groundRangeStretch(level);
                    scale = SkyMath.apparentScale(altitude,
                            SkyMath.effectiveRange(anchor.type(), renderable.minVisibleRange(), distanceScale) * stretch,
                            SkyMath.effectiveRange(anchor.type(), renderable.maxVisibleRange(), distanceScale) * stretch,
                            renderable.scale(), renderable.minScale());
                    globalRotation = renderable.globalRotation();
                } else {
                    // Null when the client space map is empty or the target is unknown. The
                    // renderable is then skipped for this frame.
                    SpaceMap.Pos target = ClientSpaceMap.resolve(anchor);
                    if (target == null) {
                        // The warning flag is static and shared by all renderables, so only the
                        // first unresolved anchor logs until some anchor resolves again.
                        if (!warnedUnresolvedAnchor) {
                            warnedUnresolvedAnchor = true;
                            SpaceModule.LOGGER.warn("Sky object '{}' skipped: anchor '{}' unresolved (client space map empty or target unknown). If this persists past login, the space map sync is broken.",
                                    renderable.texture(), anchor.target().map(Object::toString).orElse("<none>"));
                        }
                        continue;
                    }

                    // Any successful resolve re-arms the warning.
                    warnedUnresolvedAnchor = false;
                    // Offsets are in space-map units from the viewpoint's eye, or from the live
                    // camera when there is no viewpoint.
                    double dx = target.x() - eye.f_82479_;
                    double dy = target.y() - eye.f_82480_;
                    double dz = target.z() - eye.f_82481_;
                    // Horizontal distance decides whether the bearing is stable and feeds the
                    // elevation.
                    double horizontal = Math.sqrt(dx * dx + dz * dz);

                    distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

                    // planet/star cull range scales with space; super_dball keeps its
                    // own space-blind config span
                    double maxRange = SkyMath.effectiveRange(anchor.type(),
                            SkyMath.authoredCullRange(anchor.type(), renderable.maxVisibleRange(), SpaceConfig.superDballVisibleRange()),
                            distanceScale);
                    if (!SkyMath.visible(distance, maxRange))
                        continue;

                    // Only a declared body that reports itself usable supplies a radius and spin
                    // period. Otherwise both stay 0.
                    if (anchor.type() == SkyAnchor.Type.PLANET) {
                        Optional<PlanetBody> declared = anchor.target().flatMap(ClientSpaceMap::bodyOf).filter(PlanetBody::usable);

                        bodyRadius = declared.map(PlanetBody::radius).orElse(0.0);
                        bodySpinPeriod = declared.map(PlanetBody::spinPeriod).orElse(0.0);
                    } else if (anchor.type() == SkyAnchor.Type.STAR) {
                        // A star's radius comes from its climate curve, and a radius of zero or
                        // less keeps the 0 default.
                        StarCurve star = anchor.target().map(ClientClimate::curveOf).orElse(null);

                        if (star != null && star.bodyRadius() > 0) bodyRadius = star.bodyRadius();
                    }

                    // The cull range doubles as the far end of the size range. The near end is
                    // scaled separately.
                    scale = SkyMath.anchoredScale(bodyRadius, distance,
                            SkyMath.effectiveRange(anchor.type(), renderable.minVisibleRange(), distanceScale),
                            maxRange,
                            renderable.scale(), renderable.minScale());

                    // BEARING_OFFSET is 0, so bearingDegrees equals this bearing. It is also
                    // stored for the roll correction done in the draw loop.
                    double bearing = SkyMath.bearingIsStable(horizontal) ? SkyMath.bearingTo(dx, dz) : 0.0;
                    double elevation = SkyMath.stableElevation(dy, horizontal);

                    // A target roughly overhead or underfoot has a noisy bearing, so it
                    // falls back to 0
                    bearingDegrees = bearing + BEARING_OFFSET;
                    elevationDegrees = elevation;

                    // The rotation's three components become the X, Y and Z angles applied in
                    // renderSkyRenderable. lightDirection later reads the Y angle back as the
                    // bearing.
                    SkyMath.Rotation rotation = SkyMath.skyRotation(bearingDegrees, elevation);
                    globalRotation = new Vec3(rotation.x(), rotation.y(), rotation.z());
                }
            } else {
                // Unanchored renderables keep their authored scale, and only their rotation
                // depends on the movement type.
                scale = renderable.scale();

                // The switch covers every movement type. The two time-driven cases add the level's
                // fraction times 360 to the Z angle, so 0.25 turns the body 90° one way or the
                // other.
                globalRotation = switch (renderable.movementType()) {
                    case STATIC -> renderable.globalRotation();
                    case TIME_OF_DAY ->
                            renderable.globalRotation().m_82520_(0, 0, level.m_46942_(partialTick) * 360);
                    case TIME_OF_DAY_REVERSED -> renderable.globalRotation()
                            .m_82520_(0, 0, -level.m_46942_(partialTick) * 360);
                };
            }

            // Either the dormant skin, the base texture with a dying-frame overlay, or the base
            // texture alone.
            Layers layers = layersFor(renderable, level);
            // Null means the renderable draws as a flat billboard. The choice depends on the
            // declared shape, the body-shape setting and whether a physical radius was found.
            SolidShape.Type solidType = SolidShape.effective(renderable.solid().orElse(null),
                    DMZPlusClientConfig.bodyShape(), bodyRadius > 0);
            ResourceLocation body = bodyOf(renderable, level);
            // A body with a doom deadline counts as dying and is never marked destroyed at the
            // same time.
            boolean dying = body != null && ClientSpaceMap.doomDeadline(body) != null;
            boolean destroyed = !dying && body != null && ClientSpaceMap.isDestroyed(body);
            // A destroyed body stays only while its impact sequence still runs. After that it is
            // dropped here.
            if (destroyed && impactFinished(body, level))
                continue;

            // Depth depends on the anchor type, so altitude bodies and distant anchors sort on
            // different measures.
            double drawDepth = SkyMath.drawDepth(anchorType, distance, altitude);
            float systemFade = fadeFor(renderable, anchorType, systemFades);

            // Fully faded renderables are skipped
            if (systemFade <= 0.0F)
                continue;

            // Only renderables that are placed, in range and not fully faded get this far.
            resolvedRenderables.add(
                    new ResolvedRenderable(
                            renderable,
                            globalRotation,
                            scale,
                            layers,
                            solidType,
                            dying,
                            destroyed,
                            drawDepth,
                            bearingDegrees,
                            elevationDegrees,
                            bodySpinPeriod,
                            bodyRadius > 0,
                            systemFade));
        }

        // System markers are drawn before the sorted sky objects
        if (deepSpaceHere)
            drawSystemMarkers(bufferBuilder, poseStack, eye, here, rain, distanceScale);

        // The largest depth is drawn first, so nearer bodies blend over farther ones.
        SkyMath.sortBackToFront(resolvedRenderables, ResolvedRenderable::drawDepth);

        for (ResolvedRenderable resolved : resolvedRenderables) {
            SkyRenderable renderable = resolved.renderable();
            Vec3 globalRotation = resolved.globalRotation();
            float scale = resolved.scale();
            Layers layers = resolved.layers();
            SolidShape.Type solidType = resolved.solidType();
            // body before the corona and environment: the corona rides it as one,
            // the dying animation overlays it, the fireball expands beyond it
            boolean dying = resolved.dying();
            boolean destroyed = resolved.destroyed();

            // Checked here rather than in the resolve pass, so these renderables still go through
            // anchor resolution and its warnings.
            if (fadesWithAscent(renderable))
                continue;

            // Reveal fade; currently always full
            float inFade = 1f;
            if (inFade <= 0f) continue;

            // Multiplied into the shader alpha of every layer of this renderable, and into the
            // corona intensity and back-light colour.
            float bodyAlpha = inFade * resolved.systemFade();
            boolean fading = bodyAlpha < 1f;
            // Standard alpha blending is switched on only for a partly faded body. A fully opaque
            // one draws with blending off, as left after the stars.
            if (fading) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
            }
            RenderSystem.setShaderColor(1f, 1f, 1f, bodyAlpha);

            if (solidType != null) {
                SolidShape solid = renderable.solid().orElseThrow();
                // The spin angle comes from game time plus partial tick, the shape's and the
                // body's spin periods, whether the body is physical, and the spin setting.
                float spin = SkyMath.bodySpinDegrees(
                        level.m_46467_(), partialTick,
                        solid.spinPeriod(),
                        resolved.bodySpinPeriod(),
                        resolved.physicalBody(),
                        DMZPlusClientConfig.bodySpin());
                float roll = (float) SkyMath.bearingCorrectedRoll(spin, resolved.bearingDegrees());

                // star bodies are dimmed by the sun opacity setting and the star-interior fade
                boolean isStar = renderable.anchor().map(SkyAnchor::type)
                        .filter(SkyAnchor.Type.STAR::equals).isPresent();
                // For example, sun opacity 0.5 and a star-interior fade of 1 give a sunAlpha of
                // 0.5. With a bodyAlpha of 0.8 the star draws at 0.4.
                float sunAlpha = isStar
                        ? (float) DMZPlusClientConfig.sunOpacity() * StarInteriorClient.bodyFade()
                        : 1.0f;
                // Tells drawSolid to blend whenever the body is not fully opaque.
                boolean blended = fading || sunAlpha < 1.0f;
                if (sunAlpha < 1.0f) RenderSystem.setShaderColor(1f, 1f, 1f, bodyAlpha * sunAlpha);

                // uprightLocal, not localRotation: the elevation roll correction applies to the body too
                BodyRenderer.drawSolid(
                        bufferBuilder, poseStack,
                        uprightLocal(renderable, resolved), globalRotation, scale,
                        renderable.texture(), solid, solidType,
                        lightDirection(renderable, level, partialTick, globalRotation),
                        roll, 0f, 1f,
                        blended);
                // Puts the body alpha back for the overlay and the passes after it.
                if (sunAlpha < 1.0f) RenderSystem.setShaderColor(1f, 1f, 1f, bodyAlpha);
            }
            if (solidType == null) {
                // Billboards draw layers.base(), which is the dormant skin when one applies.
                renderSkyRenderable(bufferBuilder, poseStack, uprightLocal(renderable, resolved), globalRotation, scale, layers.base(), renderable.blend());
            }
            // The overlay uses the same spin and roll as the body so the dying frame lines up with
            // it. The slice's U range picks the frame, and the overlay is always blended.
            if (layers.overlay() != null && solidType != null) {
                Slice overlay = layers.overlay();
                SolidShape solid = renderable.solid().orElseThrow();
                float spin = SkyMath.bodySpinDegrees(
                        level.m_46467_(), partialTick,
                        solid.spinPeriod(),
                        resolved.bodySpinPeriod(),
                        resolved.physicalBody(),
                        DMZPlusClientConfig.bodySpin());
                float roll = (float) SkyMath.bearingCorrectedRoll(spin, resolved.bearingDegrees());

                BodyRenderer.drawSolid(
                        bufferBuilder, poseStack,
                        uprightLocal(renderable, resolved), globalRotation, scale,
                        overlay.texture(), solid, solidType,
                        lightDirection(renderable, level, partialTick, globalRotation),
                        roll, overlay.u0(), overlay.u1(),
                        true);
            }
            if (layers.overlay() != null && solidType == null) {
                // Standard alpha blending lets the frame cover the base instead of adding to it.
                // The additive function is restored right after.
                RenderSystem.defaultBlendFunc();
                Slice overlay = layers.overlay();
                renderSkyRenderable(bufferBuilder, poseStack, uprightLocal(renderable, resolved), globalRotation, scale,
                        overlay.texture(), true, overlay.u0(), overlay.u1());
                RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA,
                        GlStateManager.DestFactor.ONE, GlStateManager.SourceFactor.ONE,
                        GlStateManager.DestFactor.ZERO);
            }

            // progress < 0 means there is no fireball to draw

            float blast = fireballProgress(renderable, level);
            if (blast >= 0f) {
                float grow = 1f + 1.4f * blast;
                float fade = 1f - blast * blast;
                RenderSystem.setShaderColor(1f, 1f, 1f, fade * bodyAlpha);
                renderSkyRenderable(bufferBuilder, poseStack, uprightLocal(renderable, resolved), globalRotation, scale * grow, PLANET_FIREBALL, true);
                RenderSystem.setShaderColor(1f, 1f, 1f, bodyAlpha);
            }

            // corona quad around the body, scaled by its reach
            Corona corona = renderable.usableCorona().orElse(null);
            ShaderInstance coronaShader = CoronaShader.get();
            if (corona != null && coronaShader != null && DMZPlusClientConfig.coronaIntensity() > 0) {
                drawCorona(bufferBuilder, poseStack, uprightLocal(renderable, resolved), globalRotation,
                        scale * corona.reach(), corona, coronaShader, bodyAlpha);
                // drawCorona leaves the colour white and blending off, so the body alpha is set
                // again for the back light.
                RenderSystem.setShaderColor(1f, 1f, 1f, bodyAlpha);
            }

            // The back light's size is backLightScale itself, not a multiple of the body's scale.
            if (renderable.backLightScale() > 0f) {
                RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA,
                        GlStateManager.DestFactor.ONE, GlStateManager.SourceFactor.ONE,
                        GlStateManager.DestFactor.ZERO);
                // The colour is darkened by the body alpha, and its alpha drops with rain unless
                // the dimension renders in rain.
                setSkyRenderableColor(level, rain, renderable.backLightColor(), bodyAlpha);
                renderSkyRenderable(bufferBuilder, poseStack, uprightLocal(renderable, resolved), globalRotation, renderable.backLightScale(), BACKLIGHT, true);
                RenderSystem.setShaderColor(1f, 1f, 1f, bodyAlpha);
            }

            // Resets the state turned on for a faded body so the next renderable starts unblended,
            // with the additive function ready.
            if (fading) {
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                RenderSystem.disableBlend();
                RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA,
                        GlStateManager.DestFactor.ONE, GlStateManager.SourceFactor.ONE,
                        GlStateManager.DestFactor.ZERO);
            }
        }

        // Streaks are drawn last, so they cross every body.
        renderHyperdriveStreaks(bufferBuilder, level, partialTick, poseStack);

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        poseStack.m_85849_();
        // Ends the depth-write pause that began at the start of the pass.
        RenderSystem.depthMask(true);
    }

    /**
     * Static, so every instance shares one rain-skip log flag.
     */
    private static boolean warnedRainSkip = false;

    /**
     * Whether the camera is in powder snow or lava, or a mob effect hides the sky.
     */
    public boolean inFog(Camera camera) {
        // The cast reaches the level renderer's mob-effect sky check through an accessor.
        LevelRendererAccessor levelRenderer = (LevelRendererAccessor) Minecraft.m_91087_().f_91060_;
        FogType fogType = camera.m_167685_();
        return fogType == FogType.POWDER_SNOW
                || fogType == FogType.LAVA
                || levelRenderer.invokeDoesMobEffectBlockSky(camera);
    }

    /**
     * Static, so the unresolved-anchor warning is shared across instances as well as renderables.
     */
    private static boolean warnedUnresolvedAnchor = false;
    /**
     * Added to every renderable and marker bearing. At 0 it changes nothing.
     */
    private static final float BEARING_OFFSET = 0.0F;

    public void setSkyColor(ClientLevel level, Camera camera, float partialTick, @Nullable Viewpoint viewpoint) {
        // With a viewpoint, a declared sky colour wins; a dimension without fog is filled black
        if (viewpoint != null) {
            // The declared colour's three channels become the shader's red, green and blue, with
            // alpha 1.
            Integer declared = renderer.skyColor().orElse(null);

            if (declared != null) {
                RenderSystem.setShaderColor(
                        FastColor.ARGB32.m_13665_(declared) / 255.0F,
                        FastColor.ARGB32.m_13667_(declared) / 255.0F,
                        FastColor.ARGB32.m_13669_(declared) / 255.0F,
                        1.0F);
                return;
            }

            // Without fog, and with no declared colour, the sky fills with black.
            if (!renderer.hasFog()) {
                RenderSystem.setShaderColor(0f, 0f, 0f, 1f);
                return;
            }
        }

        // Without a viewpoint, or with fog and no declared colour, the level's sky colour is
        // sampled at the live camera position.
        Vec3 skyColor = level.m_171660_(camera.m_90583_(), partialTick);
        RenderSystem.setShaderColor(
                (float) skyColor.f_82479_,
                (float) skyColor.f_82480_,
                (float) skyColor.f_82481_,
                1.0F);
    }

    public void renderSky(BufferBuilder bufferBuilder, ClientLevel level, float partialTick, PoseStack poseStack, Matrix4f projectionMatrix) {
        FogRenderer.m_109036_();

        // The gradient is used only when it is present and usable. Otherwise the sky buffer from
        // the level renderer is drawn.
        SkyGradient gradient = renderer.skyGradient().filter(SkyGradient::usable).orElse(null);
        if (gradient != null) {
            renderGradientSky(bufferBuilder, level, partialTick, poseStack, gradient);
        } else {
            RenderSystem.setShader(GameRenderer::m_172808_);
            ShaderInstance shader = RenderSystem.getShader();
            // With no shader this returns before the sunrise and before blending is enabled.
            if (shader == null) return;

            VertexBuffer skyBuffer = ((LevelRendererAccessor) Minecraft.m_91087_().f_91060_).getSkyBuffer();
            skyBuffer.m_85921_();
            skyBuffer.m_253207_(poseStack.m_85850_().m_252922_(), projectionMatrix, shader);
            VertexBuffer.m_85931_();
        }

        // Blending stays on after this method for the sunrise and the passes that follow in
        // render.
        RenderSystem.enableBlend();

        // A null colour means no sunrise fan this frame.
        float[] color = SpaceDimensionEffects.getSunriseColor(level.m_46942_(partialTick), partialTick, renderer.sunriseColor());
        if (color != null) {
            renderSunrise(bufferBuilder, level, partialTick, poseStack, color);
        }
    }

    /**
     * The vertex-coloured dome: concentric quad rings on a disc at
     * {@link #SKY_DISC_Y}, coloured from the zenith outwards by the gradient's
     * stops and dimmed by its brightness for the time of day.
     */
    private void renderGradientSky(BufferBuilder builder, ClientLevel level, float partialTick,
                                   PoseStack poseStack, SkyGradient gradient) {
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Culling is off so the disc shows from below whatever its quad winding.
        RenderSystem.disableCull();
        // One brightness factor for the whole dome, read from the gradient at the level's current
        // fraction.
        float brightness = gradient.brightnessAt(level.m_46942_(partialTick));
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Ring radii: elevation falls linearly with gradient position, and each
        // ring sits where that elevation meets the disc.
        float[] radii = new float[GRADIENT_RINGS + 1];
        int[] colors = new int[GRADIENT_RINGS + 1];
        // The gradient position at the disc's edge. Ring positions run from 0 at the centre up to
        // this value.
        float maxPosition = SkyGradient.positionForRadius(SKY_DISC_RADIUS, SKY_DISC_Y);

        for (int i = 0; i <= GRADIENT_RINGS; i++) {
            float position = maxPosition * (float) i / (float) GRADIENT_RINGS;
            // Position 0 maps to 90° (straight up) and position 1 to the horizon.
            float elevation = (1.0f - position) * (float) (Math.PI / 2.0);
            // The ring radius is 16 / tan(elevation). At 45° tan is 1, so the radius is 16. At 90°
            // the radius is almost 0.
            float tan = Mth.m_14154_((float) Math.tan(elevation));
            // The outer ring is always the disc edge. Near the horizon the radius is capped at
            // 512: an elevation of about 1.8° gives tan 0.03125 and 16 / 0.03125 = 512.
            radii[i] = i == GRADIENT_RINGS ? SKY_DISC_RADIUS
                    : Math.min(SKY_DISC_RADIUS, tan < 0.0001f ? SKY_DISC_RADIUS : SKY_DISC_Y / tan);
            // Each ring's colour is read at its own position, and quads fade between neighbouring
            // rings.
            colors[i] = gradient.colorAt(position);
        }

        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        for (int ring = 0; ring < GRADIENT_RINGS; ring++) {
            float inner = radii[ring];
            float outer = radii[ring + 1];
            int innerColor = colors[ring];
            int outerColor = colors[ring + 1];

            for (int segment = 0; segment < GRADIENT_SEGMENTS; segment++) {
                // Each segment spans 2π/24, which is 15°.
                float a0 = 2.0f * (float) Math.PI * segment / (float) GRADIENT_SEGMENTS;
                float a1 = 2.0f * (float) Math.PI * (segment + 1) / (float) GRADIENT_SEGMENTS;
                float cos0 = Mth.m_14089_(a0), sin0 = Mth.m_14031_(a0);
                float cos1 = Mth.m_14089_(a1), sin1 = Mth.m_14031_(a1);

                // Inner then outer corners, in matching angular order, so the four vertices form
                // one quad.
                vertex(builder, matrix, inner * cos0, inner * sin0, innerColor, brightness);
                vertex(builder, matrix, inner * cos1, inner * sin1, innerColor, brightness);
                vertex(builder, matrix, outer * cos1, outer * sin1, outerColor, brightness);
                vertex(builder, matrix, outer * cos0, outer * sin0, outerColor, brightness);
            }
        }

        BufferUploader.m_231202_(builder.m_231175_());
        RenderSystem.enableCull();
    }

    private static void vertex(BufferBuilder builder, Matrix4f matrix, float x, float z, int color, float brightness) {
        // Brightness scales the colour, not the alpha. Channel values 0x80, 0x40 and 0xFF at
        // brightness 0.5 give about 0.251, 0.125 and 0.5.
        float r = (color >> 16 & 0xFF) / 255.0f * brightness;
        float g = (color >> 8 & 0xFF) / 255.0f * brightness;
        float b = (color & 0xFF) / 255.0f * brightness;

        // Every vertex sits at the disc height, so the dome is flat and only its colours and radii
        // follow the elevation.
        builder.m_252986_(matrix, x, SKY_DISC_Y, z).m_85950_(r, g, b, 1.0f).m_5752_();
    }

    /**
     * The sunrise/sunset fan, turned by the dimension's sunrise angle and
     * flipped to the side the sun is on.
     */

    public void renderSunrise(BufferBuilder bufferBuilder, ClientLevel level, float partialTick, PoseStack poseStack, float[] color) {
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85836_();
        // The fan is turned 90° about one axis, then by the dimension's sunrise angle, then by
        // 180° when the sine of the level angle is negative, then by a further 90°.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(renderer.sunriseAngle()));

        float sunAngle = Mth.m_14031_(level.m_46490_(partialTick)) < 0.0f ? 180.0f : 0.0f;
        poseStack.m_252781_(Axis.f_252403_.m_252977_(sunAngle));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(90f));

        float r = color[0];
        float g = color[1];
        float b = color[2];

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        bufferBuilder.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        // The centre vertex carries the sunrise alpha and the rim vertices carry 0, so the fan
        // fades outwards.
        bufferBuilder.m_252986_(matrix, 0f, 100f, 0f).m_85950_(r, g, b, color[3]).m_5752_();

        // 17 rim vertices, because i = 16 repeats the angle of i = 0 and closes the fan.
        for (int i = 0; i <= 16; i++) {
            float angle = (float) i * ((float) Math.PI * 2f) / 16.0f;
            float x = Mth.m_14031_(angle);
            float y = Mth.m_14089_(angle);

            // The rim has radius 120, and its third coordinate bends by y times 40 times the
            // sunrise alpha, so a stronger sunrise bends the fan further.
            bufferBuilder.m_252986_(matrix, x * 120.0f, y * 120.0f, -y * 40.0f * color[3]).m_85950_(r, g, b, 0f).m_5752_();
        }

        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        poseStack.m_85849_();
    }

    /**
     * A texture with a U range: whole, or one frame of an animation strip.
     */
    private record Slice(ResourceLocation texture, float u0, float u1) {
        static Slice whole(ResourceLocation texture) {
            // The full U range, as used for plain textures and backlights.
            return new Slice(texture, 0f, 1f);
        }
    }

    /**
     * A body's base texture plus an optional overlay slice drawn on top of it
     * (the dying animation). {@code overlay()} is null for a plain body.
     */
    private record Layers(ResourceLocation base, @Nullable Slice overlay) {
        static Layers plain(ResourceLocation base) {
            // No overlay: drawn with the base texture alone.
            return new Layers(base, null);
        }
    }

    /**
     * Which body this renderable draws as: its declared body, else the planet
     * it is anchored to, or the planet below for an altitude anchor. Null for
     * everything else.
     */
    @Nullable
    private static ResourceLocation bodyOf(SkyRenderable renderable, ClientLevel level) {
        // A declared body wins over anything the anchor implies.
        if (renderable.body().isPresent()) return renderable.body().get();

        SkyAnchor anchor = renderable.anchor().orElse(null);
        if (anchor == null) return null;

        // The switch covers every anchor type. Stars and super dballs never map to a body.
        return switch (anchor.type()) {
            case PLANET -> anchor.target().orElse(null);
            // Uses the level's own dimension, not a viewpoint's.
            case ALTITUDE -> ClientSpaceMap.planetBelow(level.m_46472_().m_135782_());
            case STAR, SUPER_DBALL -> null;
        };
    }

    /**
     * The texture of a dormant super dball: the live texture's path with
     * {@code _dormant} before {@code .png}. Returns null when the base should
     * draw as authored.
     */
    @Nullable
    private static ResourceLocation dormantSkin(SkyRenderable renderable) {
        SkyAnchor anchor = renderable.anchor().orElse(null);
        if (anchor == null || anchor.type() != SkyAnchor.Type.SUPER_DBALL) return null;
        // Only a super dball anchor whose set is dormant gets the alternative skin.
        if (!DballClientState.isDormant(SUPER_DBALL_SET)) return null;

        ResourceLocation live = renderable.texture();
        String path = live.m_135815_();
        // Paths not ending in .png keep the live texture.
        if (!path.endsWith(".png")) return null;

        // Cuts the last four characters and appends the suffix: "textures/sky/ball.png" becomes
        // "textures/sky/ball_dormant.png".
        return new ResourceLocation(live.m_135827_(), path.substring(0, path.length() - 4) + "_dormant.png");
    }

    /**
     * A body's layers for the current tick: while a doom is scheduled, the
     * renderable's own dying strip, or else the shared one, is overlaid on the
     * base at the frame for the time left; otherwise the base draws alone.
     */
    private static Layers layersFor(SkyRenderable renderable, ClientLevel level) {
        // The dormant skin is checked first, so a dormant renderable never gets a dying overlay.
        ResourceLocation dormant = dormantSkin(renderable);
        if (dormant != null) return Layers.plain(dormant);

        ResourceLocation base = renderable.texture();
        ResourceLocation body = bodyOf(renderable, level);
        if (body == null) return Layers.plain(base);

        Long deadline = ClientSpaceMap.doomDeadline(body);
        if (deadline != null) {
            // The evacuation window in ticks, at 20 ticks per second.
            long returnWindow = SpaceConfig.evacuationSeconds() * 20L;
            long remaining = StrikeMath.ticksRemaining(deadline, level.m_46467_());

            ResourceLocation strip = renderable.dyingTexture().orElse(null);
            // The renderable's own strip uses its own frame count, never below 1. The shared strip
            // uses the configured frame count.
            int frames = strip != null ? Math.max(1, renderable.dyingFrames())
                    : SpaceConfig.animationFrames();
            // The shared strip is used only when its resource exists, and the probe result is
            // cached.
            if (strip == null && hasDestroyingStrip()) {
                strip = DESTROYING_PLANET;
            }
            // With no strip at all, a doomed body keeps its base texture.
            if (strip == null) return Layers.plain(base);

            // The frame index comes from the ticks left inside the window. The slice's U range
            // then cuts that frame from the strip.
            int frame = StrikeMath.animationFrame(remaining, returnWindow, frames);
            return new Layers(base, new Slice(strip,
                    StrikeMath.frameU0(frame, frames),
                    StrikeMath.frameU1(frame, frames)));
        }

        return Layers.plain(base);
    }

    /**
     * A destroyed body stops drawing 40 ticks after its death, or at once when
     * the impact sequence is disabled or no death time is known.
     */

    private static boolean impactFinished(ResourceLocation body, ClientLevel level) {
        // With the impact sequence off, a destroyed body disappears as soon as it is destroyed.
        if (!SpaceConfig.impactSequenceEnabled()) return true;

        long now = level.m_46467_();
        Long diedAt = ClientSpaceMap.deathTimeFor(body, now);
        // With no known death time the body is treated as finished. Otherwise it stays until
        // FIREBALL_TICKS have passed since its death.
        return diedAt == null || now - diedAt >= ImpactMath.FIREBALL_TICKS;
    }

    /**
     * The corona quad, placed like the body's quad. The uniforms take the
     * corona's colours and intensity, scaled by the corona_intensity setting
     * and the body's fade.
     */
    private static void drawCorona(BufferBuilder bufferBuilder, PoseStack poseStack, Vec3 localRotation,
                                   Vec3 globalRotation, float size, Corona corona, ShaderInstance shader,
                                   float bodyAlpha) {
        // The corona shader is installed directly for this quad only. Later draws set their own
        // shaders.
        RenderSystem.setShader(() -> shader);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        setUniform(shader, "InnerColor", corona.innerColor());
        setUniform(shader, "OuterColor", corona.outerColor());
        // A missing uniform is skipped. For example, corona intensity 2, setting 0.5 and body
        // alpha 0.8 give 0.8.
        Uniform intensity = shader.m_173348_("Intensity");
        if (intensity != null)
            intensity.m_5985_(corona.intensity() * (float) DMZPlusClientConfig.coronaIntensity() * bodyAlpha);

        // Additive, so the corona brightens whatever is behind it.
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE, GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO);
        RenderSystem.enableBlend();

        // The same transform as renderSkyRenderable: global angles, a lift to the sky radius,
        // local angles about that point, then back down. The corona stays centred on its body.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_((float) globalRotation.f_82479_));
        poseStack.m_252781_(Axis.f_252436_.m_252977_((float) globalRotation.f_82480_));
        poseStack.m_252781_(Axis.f_252403_.m_252977_((float) globalRotation.f_82481_));
        poseStack.m_252880_(0f, SkyMath.SKY_RADIUS, 0f);
        poseStack.m_252781_(Axis.f_252529_.m_252977_((float) localRotation.f_82479_));
        poseStack.m_252781_(Axis.f_252436_.m_252977_((float) localRotation.f_82480_));
        poseStack.m_252781_(Axis.f_252403_.m_252977_((float) localRotation.f_82481_));
        poseStack.m_252880_(0f, -SkyMath.SKY_RADIUS, 0f);

        Matrix4f pose = poseStack.m_85850_().m_252922_();
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // The corners (0,0), (1,0), (1,1) and (0,1) are stored in the red and green vertex
        // channels, not as texture coordinates.
        bufferBuilder.m_252986_(pose, -size, SkyMath.SKY_RADIUS, -size).m_85950_(0f, 0f, 0f, 1f).m_5752_();
        bufferBuilder.m_252986_(pose, size, SkyMath.SKY_RADIUS, -size).m_85950_(1f, 0f, 0f, 1f).m_5752_();
        bufferBuilder.m_252986_(pose, size, SkyMath.SKY_RADIUS, size).m_85950_(1f, 1f, 0f, 1f).m_5752_();
        bufferBuilder.m_252986_(pose, -size, SkyMath.SKY_RADIUS, size).m_85950_(0f, 1f, 0f, 1f).m_5752_();
        BufferUploader.m_231202_(bufferBuilder.m_231175_());

        poseStack.m_85849_();
        // Leaves blending off, so the caller sets colour and blend again for the passes that
        // follow.
        RenderSystem.disableBlend();
    }

    /**
     * Unpacks 0xRRGGBB into three floats from 0 to 1. A missing uniform is ignored.
     */
    private static void setUniform(ShaderInstance shader, String name, int packed) {
        Uniform uniform = shader.m_173348_(name);

        if (uniform != null)
            uniform.m_5889_(
                    (packed >> 16 & 0xFF) / 255f,
                    (packed >> 8 & 0xFF) / 255f,
                    (packed & 0xFF) / 255f);
    }

    /**
     * The fireball's progress for this renderable's body: -1 when the impact
     * sequence is off or the body has no death time, otherwise
     * {@link ImpactMath#fireball} of the ticks since its death.
     */
    private static float fireballProgress(SkyRenderable renderable, ClientLevel level) {
        // The fireball is skipped outright when the impact sequence is disabled.
        if (!SpaceConfig.impactSequenceEnabled()) return -1f;

        ResourceLocation body = bodyOf(renderable, level);
        if (body == null) return -1f;

        long now = level.m_46467_();
        Long diedAt = ClientSpaceMap.deathTimeFor(body, now);
        // Ticks since death, read at the same game time as impactFinished, go to
        // ImpactMath.fireball.
        return diedAt == null ? -1f : ImpactMath.fireball(now - diedAt);
    }

    /**
     * The light direction for a solid body. A planet-anchored body is lit from
     * its star, converted into the mesh frame (null when the star cannot be
     * placed or sits directly above or below it). Everything else is lit by the
     * world sun, converted into the mesh frame for altitude anchors.
     */
    @Nullable
    private Vector3f lightDirection(SkyRenderable renderable, ClientLevel level, float partialTick, Vec3 globalRotation) {
        SkyAnchor anchor = renderable.anchor().orElse(null);
        if (anchor != null && anchor.type() == SkyAnchor.Type.PLANET && anchor.target().isPresent()) {
            ResourceLocation planet = anchor.target().get();
            // Both the planet's position and its star's position must be known to aim the light.
            SpaceMap.Pos body = ClientSpaceMap.planets().get(planet);
            SpaceMap.Pos star = ClientSpaceMap.starPosOf(planet);
            if (body != null && star != null) {
                double dx = star.x() - body.x();
                double dz = star.z() - body.z();
                // A squared horizontal distance at or below 1e-6 counts as the star being straight
                // above or below, and yields null light.
                if (dx * dx + dz * dz > 1.0e-6) {
                    double len = Math.sqrt(dx * dx + dz * dz);
                    // The Y angle set at resolve time, minus 90°, is the bearing used to turn the
                    // star direction into the mesh frame.
                    double bearing = globalRotation.f_82480_ - 90.0;
                    return SkyMath.toMeshFrame(dx / len, dz / len, bearing);
                }
            }
            // A planet anchor that cannot be placed never falls back to the world sun.
            return null;
        }

        float sunAngle = level.m_46490_(partialTick);
        // At angle 0 this vector is (0,1,0), and at 90° it is (0,0,-1).
        Vector3f worldLight = new Vector3f(0f, Mth.m_14089_(sunAngle), -Mth.m_14031_(sunAngle));

        if (anchor != null && anchor.type() == SkyAnchor.Type.ALTITUDE)
            return SkyMath.groundLightToMeshFrame(worldLight.x, worldLight.y, worldLight.z);

        return worldLight;
    }

    public void renderSkyRenderable(BufferBuilder bufferBuilder, PoseStack poseStack, Vec3 localRotation, Vec3 globalRotation, float scale, ResourceLocation texture, boolean blend) {
        // The full U range, as used for every single-image billboard.
        renderSkyRenderable(bufferBuilder, poseStack, localRotation, globalRotation, scale, texture, blend, 0f, 1f);
    }

    public void renderSkyRenderable(BufferBuilder bufferBuilder, PoseStack poseStack, Vec3 localRotation, Vec3 globalRotation, float scale, ResourceLocation texture, boolean blend, float u0, float u1) {
        // Blending is enabled only on request but always disabled at the end, so callers drawing
        // several additive layers must turn it on again.
        if (blend) RenderSystem.enableBlend();
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_((float) globalRotation.f_82479_));
        poseStack.m_252781_(Axis.f_252436_.m_252977_((float) globalRotation.f_82480_));
        poseStack.m_252781_(Axis.f_252403_.m_252977_((float) globalRotation.f_82481_));
        // Lifting to the sky radius before the local angles makes those angles turn the quad about
        // its own centre on the sky, not about the eye.
        poseStack.m_252880_(0.0F, SkyMath.SKY_RADIUS, 0.0F);
        poseStack.m_252781_(Axis.f_252529_.m_252977_((float) localRotation.f_82479_));
        poseStack.m_252781_(Axis.f_252436_.m_252977_((float) localRotation.f_82480_));
        poseStack.m_252781_(Axis.f_252403_.m_252977_((float) localRotation.f_82481_));
        poseStack.m_252880_(0.0F, -SkyMath.SKY_RADIUS, 0.0F);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, texture);
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // The quad lies flat at the sky radius with half-size scale. U1 sits on the negative X
        // edge and U0 on the positive, which mirrors U across the quad.
        bufferBuilder.m_252986_(matrix, -scale, SkyMath.SKY_RADIUS, -scale).m_7421_(u1, 0f).m_5752_();
        bufferBuilder.m_252986_(matrix, scale, SkyMath.SKY_RADIUS, -scale).m_7421_(u0, 0f).m_5752_();
        bufferBuilder.m_252986_(matrix, scale, SkyMath.SKY_RADIUS, scale).m_7421_(u0, 1f).m_5752_();
        bufferBuilder.m_252986_(matrix, -scale, SkyMath.SKY_RADIUS, scale).m_7421_(u1, 1f).m_5752_();
        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        poseStack.m_85849_();
        RenderSystem.disableBlend();
    }

    /**
     * Three states: null means not probed yet; after that, the cached answer.
     */
    @Nullable
    private static Boolean destroyingStripPresent = null;

    /**
     * Clears the cached strip probe so the next dying planet checks for it again.
     */
    public static void forgetResourceState() {
        // The next hasDestroyingStrip call asks the resource manager again and may log again.
        destroyingStripPresent = null;
    }

    /**
     * Whether the shared dying-planet strip is in the resources. Without it,
     * and without a strip of their own, doomed planets keep their base texture.
     */
    private static boolean hasDestroyingStrip() {
        if (destroyingStripPresent != null) return destroyingStripPresent;

        boolean present = Minecraft.m_91087_().m_91098_()
                .m_213713_(DESTROYING_PLANET).isPresent();
        // The message is logged once per probe, not once per frame.
        if (!present)
            SpaceModule.LOGGER.info("No {} authored yet \u2014 dying planets will show the static wreckage texture instead of an animation.",
                    DESTROYING_PLANET);
        destroyingStripPresent = present;
        return present;
    }

    /**
     * The rain level from the dimension's custom weather, whether the nearby
     * chunks are loaded, the biome's precipitation and the world's rain.
     */
    private float effectiveRainLevel(ClientLevel level, Camera camera, float partialTick) {
        BlockPos pos = camera.m_90588_();
        // Combines the custom weather setting, whether nearby chunks are loaded, the biome's
        // precipitation at the camera block, and the level's rain level.
        return SkyWeather.rainLevel(
                SkyWeather.DimensionWeather.of(renderer.customWeather()),
                SkyWeather.ChunkState.of(biomeDataHasArrived(level, pos)),
                SkyWeather.BiomePrecipitation.of(level.m_204166_(pos).m_203334_().m_264473_()),
                level.m_46722_(partialTick));
    }

    /**
     * Whether every chunk in the 3x3 around the position is loaded, so the
     * biome there is known.
     */
    private static boolean biomeDataHasArrived(ClientLevel level, BlockPos pos) {
        // Block coordinates become chunk coordinates for the 3x3 check below.
        int chunkX = SectionPos.m_123171_(pos.m_123341_());
        int chunkZ = SectionPos.m_123171_(pos.m_123343_());

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Any one missing chunk in the nine makes the biome data count as not yet arrived.
                if (!level.m_7726_().m_5563_(chunkX + dx, chunkZ + dz)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Whole-system markers, drawn additively; their glow grows with the
     * hyperdrive intensity.
     */
    private void drawSystemMarkers(BufferBuilder bufferBuilder, PoseStack poseStack, Vec3 eye,
                                   ResourceLocation dimension, float rain, double distanceScale) {
        RenderSystem.enableBlend();
        // Additive, so the marker tint adds light and the alpha is folded into the colour.
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        // The finally block puts back white colour, blending off and the additive function, even
        // when a marker draw throws.
        try {
            drawSystemMarkerPass(bufferBuilder, poseStack, eye, dimension, distanceScale);
        } finally {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.disableBlend();
            RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE,
                    GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        }
    }

    private void drawSystemMarkerPass(BufferBuilder bufferBuilder, PoseStack poseStack, Vec3 eye,
                                      ResourceLocation dimension, double distanceScale) {
        // The glow factor comes from the hyperdrive intensity, limited by the call's 0 and 1
        // bounds, and from the configured marker glow.
        float jump = (float) Mth.m_14008_(HyperdriveClient.intensity(), 0.0, 1.0);
        float glow = Mth.m_14179_(jump, 1.0F, (float) DMZPlusClientConfig.hyperdriveMarkerGlow());

        for (SystemMarker marker : SystemMarkerRegistry.all()) {
            if (!marker.dimension().equals(dimension)) continue;

            SpaceMap.Pos centre = ClientSpaceMap.systems().get(marker.system());
            if (centre == null) continue;

            double dx = centre.x() - eye.f_82479_;
            double dz = centre.z() - eye.f_82481_;
            double distance = Math.sqrt(dx * dx + dz * dz);

            // fade and size distances scale with the space map's distance scale
            float galaxy = SkyMath.smoothstep(marker.fadeStart() * distanceScale, marker.fadeEnd() * distanceScale, distance);
            // A marker is invisible near its system, where galaxy is 0, which is where that
            // system's own objects are fully shown.
            if (galaxy <= 0.0f) continue;

            // Size moves between the scaled fadeEnd and minScaleRange distances, bounded by the
            // marker's scale and minScale.
            float scale = SkyMath.apparentScale(distance, marker.fadeEnd() * distanceScale,
                    marker.minScaleRange() * distanceScale, marker.scale(), marker.minScale());
            // Markers sit on the horizon along their bearing and take no elevation.
            SkyMath.Rotation rotation = SkyMath.horizonRotation(SkyMath.bearingTo(dx, dz) + BEARING_OFFSET);

            // Folded into RGB rather than alpha, since the additive blend adds colour; the shader
            // alpha stays at 1.
            float markerAlpha = galaxy * glow;

            RenderSystem.setShaderColor(
                    FastColor.ARGB32.m_13665_(marker.tint()) / 255.0f * markerAlpha,
                    FastColor.ARGB32.m_13667_(marker.tint()) / 255.0f * markerAlpha,
                    FastColor.ARGB32.m_13669_(marker.tint()) / 255.0f * markerAlpha,
                    1.0f);

            // The marker's roll goes into the middle local angle. Each marker is its own billboard
            // with its own texture.
            renderSkyRenderable(bufferBuilder, poseStack, new Vec3(0.0, marker.roll(), 0.0),
                    new Vec3(rotation.x(), rotation.y(), rotation.z()), scale, marker.texture(), true);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }


    /**
     * Sets the shader colour from a packed RGB colour; alpha drops with rain
     * unless the dimension renders in rain.
     */
    public void setSkyRenderableColor(ClientLevel level, float rainLevel, int color) {
        // A fade of 1 leaves the colour at full strength.
        setSkyRenderableColor(level, rainLevel, color, 1.0f);
    }

    /**
     * Also scales the RGB channels by {@code fade}, so additive quads darken as
     * they fade instead of only losing alpha.
     */
    public void setSkyRenderableColor(ClientLevel level, float rainLevel, int color, float fade) {
        // Each channel runs from 0 to 1 and is then scaled. A channel of 255 at fade 0.5 gives
        // 0.5.
        float r = FastColor.ARGB32.m_13665_(color) / 255.0F * fade;
        float g = FastColor.ARGB32.m_13667_(color) / 255.0F * fade;
        float b = FastColor.ARGB32.m_13669_(color) / 255.0F * fade;
        // With rain level 0.3 in a dimension that does not render in rain, the alpha is 0.7.
        float a = renderer.renderInRain() ? 1.0f : 1f - rainLevel;
        RenderSystem.setShaderColor(r, g, b, a);
    }

    /**
     * One brightness for stars and the painted sky: the declared star
     * brightness, or the level's dimmed by rain, then reduced by the hyperdrive
     * sky fade.
     */
    private float skyLight(ClientLevel level, float partialTick, float rainLevel) {
        // A declared star brightness ignores rain. Otherwise the level's value is dimmed by one
        // minus the rain level.
        float base = renderer.starBrightness()
                .orElseGet(() -> level.m_104811_(partialTick) * (1.0f - rainLevel));

        // With intensity 0.5 and a sky-fade setting of 1 the light halves. A product of 1 or more
        // darkens it completely.
        double fade = HyperdriveClient.intensity() * DMZPlusClientConfig.hyperdriveSkyFade();
        return base * (float) (1.0 - Mth.m_14008_(fade, 0.0, 1.0));
    }

    /**
     * The painted sky: its texture drawn on a sphere mesh around the camera.
     */
    public void renderSkyTexture(ClientLevel level, float partialTick, float rainLevel,
                                 PoseStack poseStack, Matrix4f projectionMatrix, Runnable setupFog) {
        SkyTexture sky = renderer.skyTexture().orElse(null);
        // Skipped when the sky texture is absent or invalid, or the painted sky setting is off.
        if (sky == null || !sky.valid() || !DMZPlusClientConfig.paintedSky()) return;

        // The texture's own brightness, the brightness setting and the shared sky light multiply
        // together.
        float light = (float) (sky.brightness() * DMZPlusClientConfig.paintedSkyBrightness()
                * skyLight(level, partialTick, rainLevel));
        if (light <= 0f) return;

        if (skyTextureBuffer == null) createSkyTexture(sky);
        // Checked again because creation may leave the buffer null.
        if (skyTextureBuffer == null) return;

        RenderSystem.setShader(GameRenderer::m_172817_);
        ShaderInstance shader = RenderSystem.getShader();
        if (shader == null) return;

        RenderSystem.setShaderTexture(0, sky.texture());
        RenderSystem.setShaderColor(light, light, light, 1f);
        // Culling is off because the sphere is seen from inside.
        RenderSystem.disableCull();
        FogRenderer.m_109017_();

        skyTextureBuffer.m_85921_();
        skyTextureBuffer.m_253207_(poseStack.m_85850_().m_252922_(), projectionMatrix, shader);
        VertexBuffer.m_85931_();

        RenderSystem.enableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Restores the fog that this pass changed, before the stars are drawn.
        setupFog.run();
    }

    private void createSkyTexture(SkyTexture sky) {
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // Each vertex of the sphere carries position and UV. The texture's galactic pole and roll
        // orient the mesh.
        SphereMesh.generate(
                SKY_SPHERE_RADIUS, sky.galacticPole(), sky.roll(),
                (x, y, z, u, v) -> builder.m_5483_(x, y, z).m_7421_(u, v).m_5752_());

        // The old buffer is closed before the new one replaces it.
        if (skyTextureBuffer != null) skyTextureBuffer.close();
        skyTextureBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
        skyTextureBuffer.m_85921_();
        skyTextureBuffer.m_231221_(builder.m_231175_());
        VertexBuffer.m_85931_();
    }

    public void renderStars(ClientLevel level, float partialTick, float rainLevel, PoseStack poseStack, Matrix4f projectionMatrix, Runnable setupFog) {
        // The same light as the painted sky, so both dim together with rain and the hyperdrive.
        float starLight = skyLight(level, partialTick, rainLevel);
        // Dark skies and a missing buffer skip the stars.
        if (starLight <= 0.0f || starBuffer == null) return;

        // The light goes into all four channels, so dim stars also become more transparent.
        RenderSystem.setShaderColor(starLight, starLight, starLight, starLight);
        FogRenderer.m_109017_();
        starBuffer.m_85921_();
        ShaderInstance shader = GameRenderer.m_172811_();
        if (shader == null) return;
        starBuffer.m_253207_(poseStack.m_85850_().m_252922_(), projectionMatrix, shader);
        VertexBuffer.m_85931_();
        setupFog.run();
    }

    /**
     * The hyperspace streaks: thin quads facing the eye, drawn additively with
     * culling off so quad winding never decides visibility.
     */
    public void renderHyperdriveStreaks(BufferBuilder builder, ClientLevel level, float partialTick, PoseStack poseStack) {
        int count = DMZPlusClientConfig.hyperdriveStreaks();
        double intensity = HyperdriveClient.intensity();
        double strength = DMZPlusClientConfig.hyperdriveStrength();
        // A streak count, intensity or strength of zero or less turns the streaks off.
        if (count <= 0 || intensity <= 0.0 || strength <= 0.0) return;

        // Game time plus partial tick, so the streaks move smoothly between ticks.
        double time = (double) level.m_46467_() + partialTick;

        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Culling is off so the quads show no matter which way they are wound.
        RenderSystem.disableCull();
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        HyperdriveStreaks.generate(count, time, intensity, strength, HyperdriveClient.direction(),
                (x1, y1, z1, x2, y2, z2, alpha) -> {
                    // Fully transparent streaks add no quad.
                    if (alpha <= 0.0f) return;

                    double dx = x2 - x1;
                    double dy = y2 - y1;
                    double dz = z2 - z1;
                    double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // Streaks shorter than 1e-4 have no usable direction.
                    if (len < 1.0e-4) return;

                    dx /= len;
                    dy /= len;
                    dz /= len;

                    // The origin is treated as the eye, so -m points from the streak's midpoint
                    // towards it.
                    double mx = (x1 + x2) * 0.5;
                    double my = (y1 + y2) * 0.5;
                    double mz = (z1 + z2) * 0.5;
                    double dist = Math.sqrt(mx * mx + my * my + mz * mz);
                    if (dist < 1.0e-4) return;

                    // The cross product of the streak direction with the direction to the eye
                    // gives a side vector across the streak, so each quad faces the eye.
                    double sx = dy * -mz - dz * -my;
                    double sy = dz * -mx - dx * -mz;
                    double sz = dx * -my - dy * -mx;
                    double sLen = Math.sqrt(sx * sx + sy * sy + sz * sz);
                    // A streak pointing straight at the eye has no side vector and is skipped.
                    if (sLen < 1.0e-6) return;

                    // Rescales the side vector to a length of dist times STREAK_HALF_WIDTH.
                    double w = dist * STREAK_HALF_WIDTH / sLen;
                    sx *= w; sy *= w; sz *= w;

                    // The alpha is clamped to 0 to 255 and put in the top byte: alpha 0.5 becomes
                    // 127, giving 0x7FCCE0FF.
                    int color = STREAK_COLOR | (Mth.m_14045_((int) (alpha * 255.0f), 0, 255) << 24);
                    builder.m_252986_(matrix, (float) (x1 - sx), (float) (y1 - sy), (float) (z1 - sz)).m_193479_(color).m_5752_();
                    builder.m_252986_(matrix, (float) (x2 - sx), (float) (y2 - sy), (float) (z2 - sz)).m_193479_(color).m_5752_();
                    builder.m_252986_(matrix, (float) (x2 + sx), (float) (y2 + sy), (float) (z2 + sz)).m_193479_(color).m_5752_();
                    builder.m_252986_(matrix, (float) (x1 + sx), (float) (y1 + sy), (float) (z1 + sz)).m_193479_(color).m_5752_();
                });

        BufferUploader.m_231202_(builder.m_231175_());
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    public void createStars() {
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        RenderSystem.setShader(GameRenderer::m_172811_);

        // The previous buffer is closed before it is replaced.
        if (starBuffer != null) starBuffer.close();

        starBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
        // The geometry is built before the new buffer is bound and filled.
        BufferBuilder.RenderedBuffer renderedBuffer = drawStars(bufferBuilder);
        starBuffer.m_85921_();
        starBuffer.m_231221_(renderedBuffer);
        VertexBuffer.m_85931_();
    }

    public BufferBuilder.RenderedBuffer drawStars(BufferBuilder builder) {
        // Recorded before generation, so render sees a match and does not rebuild again next
        // frame.
        starBufferDensity = DMZPlusClientConfig.starDensity();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // StarFieldGeometry supplies one unit direction, size, rotation and colour per star, and
        // each becomes a quad.
        StarFieldGeometry.generate(
                renderer.starField(), renderer.stars(), starBufferDensity, renderer.starColors(),
                (x, y, z, scale, rotation, color) ->
                        emitStar(builder, x, y, z, scale, rotation, color));

        return builder.m_231175_();
    }

    /**
     * One star quad, billboarded at radius 100 around the camera.
     */
    private static void emitStar(BufferBuilder builder, double x, double y, double z, double scale, double rotation, int color) {
        // The unit direction is pushed out to radius 100.
        double xScale = x * 100.0D;
        double yScale = y * 100.0D;
        double zScale = z * 100.0D;
        // theta is the angle around the vertical axis, and phi is the angle down from +Y, used to
        // tilt each quad onto the sphere's surface.
        double theta = Math.atan2(x, z);
        double sinTheta = Math.sin(theta);
        double cosTheta = Math.cos(theta);
        double phi = Math.atan2(Math.sqrt(x * x + z * z), y);
        double sinPhi = Math.sin(phi);
        double cosPhi = Math.cos(phi);
        double sinRot = Math.sin(rotation);
        double cosRot = Math.cos(rotation);

        for (int j = 0; j < 4; ++j) {
            // j from 0 to 3 gives the corners (-1,-1), (-1,1), (1,1) and (1,-1), times scale.
            double xOffset = ((j & 2) - 1) * scale;
            double yOffset = ((j + 1 & 2) - 1) * scale;
            // Turns the corner by the star's own rotation before placing it on the sphere.
            double rotatedX = xOffset * cosRot - yOffset * sinRot;
            double rotatedY = yOffset * cosRot + xOffset * sinRot;
            // Tilts the corner by phi. The output then turns it by theta so the quad faces the
            // centre.
            double transformedX = rotatedX * sinPhi;
            double transformedY = -rotatedX * cosPhi;

            builder.m_5483_(
                            xScale + transformedY * sinTheta - rotatedY * cosTheta,
                            yScale + transformedX,
                            zScale + rotatedY * sinTheta + transformedY * cosTheta)
                    .m_193479_(color)
                    .m_5752_();
        }
    }
}

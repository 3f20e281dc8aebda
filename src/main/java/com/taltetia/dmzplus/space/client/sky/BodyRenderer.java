package com.taltetia.dmzplus.space.client.sky;

import com.taltetia.dmzplus.config.DMZPlusClientConfig;
import com.taltetia.dmzplus.space.client.hyperdrive.HyperdriveClient;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Emits one celestial body's geometry as a solid cube or sphere, placed 100
 * units out along the rotated vertical, shaded toward an optional light and
 * dimmed under the hyperdrive streak.
 */
public final class BodyRenderer {
    /** Sphere tessellation: how smoothly a body hides the stars behind it. */
    private static final int SPHERE_SEGMENTS = 32;
    private static final int SPHERE_RINGS = 16;

    private BodyRenderer() {}

    /**
     * Emit one body as a solid, three-dimensional shell over the whole texture,
     * without blending.
     */
    public static void drawSolid(BufferBuilder bufferBuilder, PoseStack matrices, Vec3 localRotation,
            Vec3 globalRotation, float scale, ResourceLocation texture, SolidShape shape, SolidShape.Type type,
            @Nullable Vector3f toLight, float spinDegrees) {
        // Defaults to the whole texture width, 0 to 1, with no blending.
        drawSolid(bufferBuilder, matrices, localRotation, globalRotation, scale, texture, shape, type,
                toLight, spinDegrees, 0.0F, 1.0F, false);
    }

    /**
     * The full solid: a spin about the shape's own axis, a horizontal UV band
     * from {@code u0} to {@code u1}, and optional alpha blending.
     */
    public static void drawSolid(BufferBuilder bufferBuilder, PoseStack matrices, Vec3 localRotation, Vec3 globalRotation,
            float scale, ResourceLocation texture, SolidShape shape, SolidShape.Type type,
            @Nullable Vector3f toLight, float spinDegrees, float u0, float u1, boolean blend) {
        // This push must meet the pop at the end, or the caller's pose is left transformed.
        matrices.m_85836_();

        // Global rotation comes before the translation, so it swings the body's position across
        // the sky.
        matrices.m_252781_(Axis.f_252529_.m_252977_((float) globalRotation.f_82479_));
        matrices.m_252781_(Axis.f_252436_.m_252977_((float) globalRotation.f_82480_));
        matrices.m_252781_(Axis.f_252403_.m_252977_((float) globalRotation.f_82481_));

        matrices.m_252880_(0f, SkyMath.SKY_RADIUS, 0f);
        // Local rotation comes after the translation, so it turns the body in place without moving
        // it.
        matrices.m_252781_(Axis.f_252529_.m_252977_((float) localRotation.f_82479_));
        matrices.m_252781_(Axis.f_252436_.m_252977_((float) localRotation.f_82480_));
        matrices.m_252781_(Axis.f_252403_.m_252977_((float) localRotation.f_82481_));

        // Taken after all transforms, since every vertex below is transformed through it.
        Matrix4f m = matrices.m_85850_().m_252922_();
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, texture);
        // Back faces are never seen on a closed solid.
        RenderSystem.enableCull();
        // Without blend the body draws with whatever blend state was already set.
        if (blend) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
        }

        // Dim the body along with the sky under the hyperdrive streak.
        float dim = hyperdriveFade();
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        if (type == SolidShape.Type.CUBE) {
            float h = SkyMath.cubeHalfExtent(scale);
            CubeMesh.generate(h, shape.spinAxis(), spinDegrees, (x, y, z, u, v, nx, ny, nz) -> {
                float shade = shade(shape, toLight, nx, ny, nz) * dim;
                // The texture's u is squeezed into the u0..u1 band. With u0 0.25 and u1 0.5, a u
                // of 0.5 lands at 0.375.
                bufferBuilder.m_252986_(m, x, y, z)
                        .m_7421_(u0 + u * (u1 - u0), v).m_85950_(shade, shade, shade, 1).m_5752_();
            });
        } else {
            float r = SkyMath.solidRadius(scale);
            SphereMesh.generate(SPHERE_SEGMENTS, SPHERE_RINGS, r, shape.spinAxis(), spinDegrees,
                    (x, y, z, u, v) -> {
                        // On a sphere centred at the origin, the vertex position points straight
                        // out, so it serves as the normal.
                        float shade = shade(shape, toLight, x, y, z) * dim;
                        bufferBuilder.m_252986_(m, x, y, z)
                                .m_7421_(u0 + u * (u1 - u0), v).m_85950_(shade, shade, shade, 1).m_5752_();
                    });
        }
        // Drawn right away, while this shader, texture and cull state are still bound.
        BufferUploader.m_231202_(bufferBuilder.m_231175_());

        if (blend) {
            // Blend is left in this additive form rather than the default set above.
            RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE,
                    GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
            RenderSystem.disableBlend();
        }
        matrices.m_85849_();
    }

    /** An emissive body, or one with no light direction, stays at full brightness; otherwise Lambert shading. */
    private static float shade(SolidShape shape, @Nullable Vector3f toLight, float nx, float ny, float nz) {
        // Ambient is not applied here, so such a body is never darkened.
        if (shape.emissive() || toLight == null) return 1f;
        return SkyMath.lambert(nx, ny, nz, toLight.x, toLight.y, toLight.z, shape.ambient());
    }

    /** The brightness multiplier for a body under the hyperdrive streak, 0..1. */
    private static float hyperdriveFade() {
        double amount = HyperdriveClient.intensity() * DMZPlusClientConfig.hyperdriveSkyFade();
        // Example: intensity 0.5 with a sky fade of 1 gives brightness 0.5. Any product of 1 or
        // more gives 0.
        return (float) (1.0 - Mth.m_14008_(amount, 0.0, 1.0));
    }
}

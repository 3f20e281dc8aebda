// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.systems.RenderSystem: remembers the state DMZ Plus sets (shader,
// colour, textures, projection, blend/depth/cull flags); no OpenGL calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public final class RenderSystem {
    private static ShaderInstance shader;
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final Object[] shaderTextures = new Object[12];
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.f_276450_;
    private static final PoseStack modelViewStack = new PoseStack();
    private static boolean blend;
    private static boolean depthTest;
    private static boolean depthMask = true;
    private static boolean cull = true;
    private static int[] blendFunc = {GlStateManager.SourceFactor.SRC_ALPHA.value, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA.value,
            GlStateManager.SourceFactor.ONE.value, GlStateManager.DestFactor.ZERO.value};

    private RenderSystem() {
    }

    /**
     * Always true here, so deferred paths are never taken; Minecraft compares the current thread
     * with the render thread.
     */
    public static boolean isOnRenderThread() { return true; }
    /**
     * Empty here, while Minecraft throws IllegalStateException off the render thread.
     */
    public static void assertOnRenderThread() { }
    /**
     * Runs the call at once; Minecraft queues it and runs it when the queue is replayed.
     */
    public static void recordRenderCall(Runnable call) { call.run(); }

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static boolean isBlendEnabled() { return blend; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static boolean isDepthTestEnabled() { return depthTest; }
    public static void depthMask(boolean mask) { depthMask = mask; }
    public static boolean isDepthMask() { return depthMask; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static boolean isCullEnabled() { return cull; }
    /**
     * These ignore their arguments and keep no state here, unlike Minecraft, which passes them to
     * OpenGL.
     */
    public static void depthFunc(int func) { }
    public static void colorMask(boolean r, boolean g, boolean b, boolean a) { }
    public static void clearColor(float r, float g, float b, float a) { }
    public static void clear(int mask, boolean checkError) { }
    public static void viewport(int x, int y, int width, int height) { }
    public static void lineWidth(float width) { }
    public static void enablePolygonOffset() { }
    public static void disablePolygonOffset() { }
    public static void polygonOffset(float factor, float units) { }

    public static void defaultBlendFunc() {
        blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        blendFuncSeparate(src.value, dst.value, src.value, dst.value);
    }

    public static void blendFunc(int src, int dst) {
        blendFuncSeparate(src, dst, src, dst);
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor srcColor, GlStateManager.DestFactor dstColor,
            GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
        blendFuncSeparate(srcColor.value, dstColor.value, srcAlpha.value, dstAlpha.value);
    }

    public static void blendFuncSeparate(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {
        blendFunc = new int[] {srcColor, dstColor, srcAlpha, dstAlpha};
    }

    public static int[] getBlendFunc() {
        return blendFunc.clone();
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static ShaderInstance getShader() {
        return shader;
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        if (unit >= 0 && unit < shaderTextures.length) shaderTextures[unit] = texture;
    }

    public static void setShaderTexture(int unit, int textureId) {
        if (unit >= 0 && unit < shaderTextures.length) shaderTextures[unit] = textureId;
    }

    /** The ResourceLocation or GL id last bound to a unit (stand-in inspection helper). */
    public static Object getShaderTextureBinding(int unit) {
        return shaderTextures[unit];
    }

    public static int getShaderTexture(int unit) {
        // A unit bound by ResourceLocation reads back 0 here, while Minecraft looks the texture up
        // and stores its GL id.
        return shaderTextures[unit] instanceof Integer id ? id : 0;
    }

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {
        projectionMatrix = new Matrix4f(matrix);
        vertexSorting = sorting;
    }

    public static Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    public static VertexSorting getVertexSorting() {
        return vertexSorting;
    }

    public static PoseStack getModelViewStack() {
        return modelViewStack;
    }

    public static Matrix4f getModelViewMatrix() {
        // Reads the stack's current pose directly; Minecraft returns the matrix last copied by
        // applyModelViewMatrix.
        return modelViewStack.m_85850_().m_252922_();
    }

    /**
     * Empty here, while Minecraft copies the stack's pose into the model-view matrix.
     */
    public static void applyModelViewMatrix() {
    }
}

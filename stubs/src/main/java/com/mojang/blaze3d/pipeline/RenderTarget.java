// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.pipeline.RenderTarget: size, ids and clear colour; no GL.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    private static int nextId = 1;

    public int f_83915_;
    public int f_83916_;
    public int f_83917_;
    public int f_83918_;
    public final boolean f_83919_;
    public int f_83920_ = -1;
    protected int f_83923_ = -1;
    protected int f_83924_ = -1;
    private final float[] clearChannels = {1.0F, 1.0F, 1.0F, 0.0F};
    private boolean boundForWrite;

    public RenderTarget(boolean useDepth) {
        this.f_83919_ = useDepth;
    }

    public void m_83941_(int width, int height, boolean clearError) {
        // Minecraft's resize destroys the existing buffers before creating new ones; here the old
        // ids are just replaced by fresh numbers from the counter.
        m_83950_(width, height, clearError);
    }

    public void m_83950_(int width, int height, boolean clearError) {
        this.f_83917_ = width;
        this.f_83918_ = height;
        this.f_83915_ = width;
        this.f_83916_ = height;
        this.f_83920_ = nextId++;
        this.f_83923_ = nextId++;
        this.f_83924_ = f_83919_ ? nextId++ : -1;
    }

    public void m_83930_() {
        this.f_83920_ = -1;
        this.f_83923_ = -1;
        this.f_83924_ = -1;
    }

    public void m_83931_(float r, float g, float b, float a) {
        clearChannels[0] = r;
        clearChannels[1] = g;
        clearChannels[2] = b;
        clearChannels[3] = a;
    }

    public float[] clearColor() {
        return clearChannels;
    }

    /**
     * Does nothing here, while Minecraft's clear wipes this target's colour and depth buffers.
     */
    public void m_83954_(boolean clearError) {
    }

    public void m_83947_(boolean setViewport) {
        boundForWrite = true;
    }

    public void m_83970_() {
        boundForWrite = false;
    }

    public boolean isBoundForWrite() {
        return boundForWrite;
    }

    public void m_83956_() {
    }

    public void m_83963_() {
    }

    public int m_83975_() {
        return f_83923_;
    }

    public int m_83980_() {
        return f_83924_;
    }

    public void m_83938_(int width, int height) {
    }
}

// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.BufferBuilder: records vertex count, mode, format and the
// last colour; nothing is sent to a GPU.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices;
    private int lastColor;

    /**
     * Capacity is ignored here, while Minecraft allocates a buffer of that size.
     */
    public BufferBuilder(int capacity) {
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        this.building = true;
        this.mode = mode;
        this.format = format;
        this.vertices = 0;
    }

    public void begin(VertexFormat.Mode mode, VertexFormat format) {
        m_166779_(mode, format);
    }

    public boolean m_85732_() {
        return building;
    }

    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer(mode, format, vertices);
    }

    public RenderedBuffer end() {
        return m_231175_();
    }

    public void m_85729_() {
        building = false;
        vertices = 0;
    }

    public int vertexCount() {
        return vertices;
    }

    public int lastColor() {
        return lastColor;
    }

    /**
     * Position, texture, light and normal values are dropped here, while Minecraft writes each
     * into the vertex data. Only colour is kept, packed as ARGB: r=255, g=0, b=0, a=128 gives
     * 0x80FF0000.
     */
    @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) {
        lastColor = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | (b & 255);
        return this;
    }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { return this; }
    @Override public VertexConsumer m_7120_(int u, int v) { return this; }
    @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }
    @Override public void m_5752_() { vertices++; }

    /** A finished batch of vertices. */
    public static final class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final VertexFormat format;
        private final int vertexCount;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount) {
            this.mode = mode;
            this.format = format;
            this.vertexCount = vertexCount;
        }

        public VertexFormat.Mode mode() { return mode; }
        public VertexFormat format() { return format; }
        public int vertexCount() { return vertexCount; }
        public boolean m_231200_() { return vertexCount == 0; }
        public void m_231226_() { }
    }
}

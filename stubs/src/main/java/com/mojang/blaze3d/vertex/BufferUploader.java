// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.BufferUploader: counts draws; no GPU upload.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    private static int draws;
    private static BufferBuilder.RenderedBuffer last;

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        draws++;
        last = buffer;
    }

    public static void drawWithShader(BufferBuilder.RenderedBuffer buffer) {
        m_231202_(buffer);
    }

    public static void m_231209_(BufferBuilder.RenderedBuffer buffer) {
        m_231202_(buffer);
    }

    public static void m_166835_() {
    }

    /**
     * Stub-only counter with no counterpart in the game's class.
     */
    public static int drawCount() {
        return draws;
    }

    public static BufferBuilder.RenderedBuffer lastDrawn() {
        return last;
    }
}

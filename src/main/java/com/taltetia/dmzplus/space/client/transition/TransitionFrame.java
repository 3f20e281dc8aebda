package com.taltetia.dmzplus.space.client.transition;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * A snapshot of the main render target, blitted into a standalone full-screen texture so the transition
 * screen can keep drawing the old scene while the level loads.
 */
public final class TransitionFrame {

    /** The snapshot, recreated whenever the main target's size changes. {@code null} until first
     *  {@linkplain #capture() capture}. */
    private static RenderTarget captured;

    private TransitionFrame() {}

    /**
     * Copies the colour buffer of the live main target into {@linkplain #textureId() the snapshot texture},
     * resizing the snapshot to match the main target first if needed, then rebinds the main target for writing.
     */
    public static void capture() {
        Minecraft mc = Minecraft.m_91087_();
        RenderTarget main = mc.m_91385_();
        // The snapshot is recreated when it is absent or its size differs from the main target.
        // This keeps the blit below one-to-one.
        if (captured == null || captured.f_83915_ != main.f_83915_ || captured.f_83916_ != main.f_83916_) {
            resize(main.f_83915_, main.f_83916_);
        }
        // The source is the main framebuffer and the destination the snapshot. With equal sizes,
        // nearest filtering copies pixels unchanged. Only colour is copied; the snapshot is
        // created without depth.
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.f_83920_);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, captured.f_83920_);
        GL30.glBlitFramebuffer(0, 0, main.f_83915_, main.f_83916_,
                0, 0, captured.f_83915_, captured.f_83916_,
                GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
        // The snapshot framebuffer is still bound for drawing at this point. Later rendering would
        // land in it without this rebind.
        main.m_83970_();
    }

    /** The GL colour texture of the last {@linkplain #capture() snapshot}, or {@code -1} if none yet. */
    public static int textureId() {
        // -1 marks "no snapshot yet"; callers check hasFrame first.
        return captured == null ? -1 : captured.m_83975_();
    }

    /** {@code true} once a snapshot target exists. */
    public static boolean hasFrame() {
        return captured != null;
    }

    private static void resize(int width, int height) {
        if (captured != null) captured.m_83930_();
        captured = new TextureTarget(width, height, false, Minecraft.f_91002_);
        // Clear colour is fully transparent black.
        captured.m_83931_(0f, 0f, 0f, 0f);
    }
}

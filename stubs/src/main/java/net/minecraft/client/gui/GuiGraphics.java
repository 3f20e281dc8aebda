// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.GuiGraphics: records every draw as a line of text
// (for inspection by a host), draws nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<String> calls = new ArrayList<>();
    private final float[] color = {1.0F, 1.0F, 1.0F, 1.0F};

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public List<String> calls() {
        return calls;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * Fixed at 854 here, and 480 just below, where the game returns the window's GUI-scaled width
     * and height.
     */
    public int m_280182_() {
        return 854;
    }

    public int m_280206_() {
        return 480;
    }

    public void m_280262_() {
    }

    /**
     * Only stored, never written into the recorded calls, whereas the game tints later draws with
     * it.
     */
    public void m_280246_(float r, float g, float b, float a) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        calls.add("fill " + x1 + "," + y1 + "," + x2 + "," + y2 + " #" + Integer.toHexString(argb));
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        m_280509_(x1, y1, x2, y2, argb);
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int from, int to) {
        calls.add("gradient " + x1 + "," + y1 + "," + x2 + "," + y2 + " #" + Integer.toHexString(from) + " #" + Integer.toHexString(to));
    }

    private int text(Font font, String text, int x, int y, int color, boolean shadow) {
        calls.add("text '" + text + "' " + x + "," + y + " #" + Integer.toHexString(color) + (shadow ? " shadow" : ""));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return text(font, text, x, y, color, shadow);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return text(font, text, x, y, color, true);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return text(font, text.getString(), x, y, color, shadow);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return text(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text, x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280614_(font, text, x, y, color, shadow);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String s = text.getString();
        text(font, s, centerX - font.m_92895_(s) / 2, y, color, true);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        text(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        calls.add("blit " + texture + " " + x + "," + y + " " + width + "x" + height + " uv " + u + "," + v);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        calls.add("blit " + texture + " " + x + "," + y + " " + width + "x" + height + " uv " + u + "," + v);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int texWidth, int texHeight) {
        calls.add("blit " + texture + " " + x + "," + y + " " + width + "x" + height + " uv " + u + "," + v + " " + uWidth + "x" + vHeight);
    }

    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height,
            int texWidth, int texHeight) {
        calls.add("blit " + texture + " " + x + "," + y + " " + width + "x" + height + " uv " + u + "," + v);
    }
}

/*
 * Draws a textured button whose background is cut into three pieces, so one source strip can serve
 * buttons of any width. The left and right caps are copied at their own size and the middle
 * section is stretched between them. The hover state picks which UV pair of the texture is used
 * and which text colour applies. The constructor hands every value to TexturedTextButton and also
 * keeps its own copies, which m_87963_ reads.
 */
package com.taltetia.dmzplus.space.client.gui;

import com.dragonminez.client.gui.buttons.TexturedTextButton;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SplitTextureButton extends TexturedTextButton {
    /**
     * This is the widest a cap can be in pixels; narrower buttons shrink each cap to half the
     * button width.
     */
    public static final int CAP = 18;
    /**
     * Texture sheet size in pixels, passed to the stretched draw so source UVs scale correctly.
     */
    private static final int ATLAS = 256;

    private final ResourceLocation splitTexture;
    private final int splitNormalU;
    private final int splitNormalV;
    private final int splitHoverU;
    private final int splitHoverV;
    /**
     * Size of the unscaled source strip; the middle's source width is this minus both caps.
     */
    private final int sourceWidth;
    private final int sourceHeight;
    private final int normalColor;
    private final int hoverColor;

    public SplitTextureButton(int x, int y, int width, int height,
                              ResourceLocation texture,
                              int normalU, int normalV, int hoverU, int hoverV,
                              int sourceWidth, int sourceHeight,
                              int normalTextColor, int hoverTextColor,
                              Component message, Button.OnPress onPress) {
        super(x, y, width, height, texture, normalU, normalV, hoverU, hoverV,
                sourceWidth, sourceHeight, normalTextColor, hoverTextColor, 0,
                false, message, onPress, null);
        this.splitTexture = texture;
        this.splitNormalU = normalU;
        this.splitNormalV = normalV;
        this.splitHoverU = hoverU;
        this.splitHoverV = hoverV;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.normalColor = normalTextColor;
        this.hoverColor = hoverTextColor;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Colour is reset to opaque white so the texture is not tinted by earlier drawing.
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft minecraft = Minecraft.m_91087_();

        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, this.splitTexture);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();

        boolean hovered = this.m_198029_();
        int textureU = hovered ? this.splitHoverU : this.splitNormalU;
        int textureV = hovered ? this.splitHoverV : this.splitNormalV;
        // Width 100 gives cap 18 and middle 64, and width 20 gives cap 10 and middle 0. Width 1
        // gives cap 1, since the max keeps it at least one, and middle -1, so only the two
        // overlapping caps are drawn.
        int cap = Math.min(CAP, Math.max(1, this.f_93618_ / 2));
        int middle = this.f_93618_ - cap * 2;

        // The middle of the source is stretched to fit; both end caps are drawn unscaled
        if (middle > 0) {
            // With sourceWidth 200 and cap 18, this squeezes 164 source pixels into the middle
            // width.
            int sourceMiddle = this.sourceWidth - cap * 2;
            graphics.m_280411_(this.splitTexture, this.m_252754_() + cap, this.m_252907_(), middle,
                    this.sourceHeight, textureU + cap, textureV, sourceMiddle,
                    this.sourceHeight, ATLAS, ATLAS);
        }
        graphics.m_280218_(this.splitTexture, this.m_252754_(), this.m_252907_(), textureU, textureV,
                cap, this.sourceHeight);
        // The right cap is taken from the last cap pixels of the source strip and placed flush
        // with the button's right edge.
        graphics.m_280218_(this.splitTexture, this.m_252754_() + this.f_93618_ - cap, this.m_252907_(),
                textureU + this.sourceWidth - cap, textureV, cap, this.sourceHeight);

        // When f_93623_ is false the text uses a fixed grey regardless of hover.
        int textColor = this.f_93623_
                ? (hovered ? this.hoverColor : this.normalColor)
                : 0xA0A0A0;
        // Text is anchored at half the width and offset (f_93619_ - 8) / 2 down, for example 6
        // pixels on a 20-high button.
        graphics.m_280653_(minecraft.f_91062_, this.m_6035_(),
                this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2,
                textColor);
    }
}

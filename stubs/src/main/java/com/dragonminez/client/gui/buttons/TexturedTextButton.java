// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.gui.buttons.TexturedTextButton: a button drawn from a texture
// atlas with a coloured label (drawing is left to the Button stand-in).
package com.dragonminez.client.gui.buttons;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class TexturedTextButton extends Button {
    protected final ResourceLocation texture;
    protected final int normalU;
    protected final int normalV;
    protected final int hoverU;
    protected final int hoverV;
    protected final int textureWidth;
    protected final int textureHeight;
    protected final int normalTextColor;
    protected final int hoverTextColor;
    protected final int textOffset;
    protected final boolean shadow;

    public TexturedTextButton(int x, int y, int width, int height, ResourceLocation texture,
                              int normalU, int normalV, int hoverU, int hoverV, int textureWidth, int textureHeight,
                              int normalTextColor, int hoverTextColor, int textOffset, boolean shadow,
                              Component message, Button.OnPress onPress, Button.CreateNarration narration) {
        super(x, y, width, height, message, onPress, narration);
        this.texture = texture;
        this.normalU = normalU;
        this.normalV = normalV;
        this.hoverU = hoverU;
        this.hoverV = hoverV;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.normalTextColor = normalTextColor;
        this.hoverTextColor = hoverTextColor;
        this.textOffset = textOffset;
        this.shadow = shadow;
    }
}

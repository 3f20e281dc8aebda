// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.util.TextUtil: tooltip drawing (no-op here).
package com.dragonminez.client.util;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class TextUtil {
    private TextUtil() {}

    public static void renderAdvancedTooltip(GuiGraphics graphics, Font font, int mouseX, int mouseY, int x, int y,
                                             Component title, List<Component> lines, List<Component> extras,
                                             int width) {
    }
}

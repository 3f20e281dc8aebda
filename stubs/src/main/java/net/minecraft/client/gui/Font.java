// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Font: fixed-width metrics (6 px per character, 9 px lines).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;
    public final int lineHeight = 9;

    public int m_92895_(String text) {
        // Formatting codes add width here; the game gives them none.
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int width(String text) {
        return m_92895_(text);
    }

    public int m_92852_(FormattedText text) {
        return text == null ? 0 : m_92895_(text.getString());
    }

    public int width(Component text) {
        return m_92852_(text);
    }
}

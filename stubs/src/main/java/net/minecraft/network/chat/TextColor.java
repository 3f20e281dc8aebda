// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.TextColor: an RGB text colour, optionally named.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    /** fromRgb */
    public static TextColor m_131266_(int rgb) {
        // Unlike Minecraft's fromRgb, which always makes an unnamed colour, this stub gives a
        // colour equal to a legacy format colour that format's name, so serialize returns the name
        // instead of "#RRGGBB".
        for (ChatFormatting format : ChatFormatting.values()) {
            if (format.m_126664_() && format.m_126665_() == (rgb & 0xFFFFFF)) {
                return new TextColor(rgb, format.m_126666_());
            }
        }
        return new TextColor(rgb, null);
    }

    /** fromLegacyFormat */
    public static TextColor m_131270_(ChatFormatting format) {
        return format.m_126664_() ? new TextColor(format.m_126665_(), format.m_126666_()) : null;
    }

    /** getValue */
    public int m_131265_() {
        return value;
    }

    /** serialize */
    public String m_131274_() {
        return name != null ? name : String.format("#%06X", value);
    }

    /** parseColor: "#RRGGBB" or a colour name; null when invalid */
    public static TextColor m_131268_(String text) {
        if (text.startsWith("#")) {
            try {
                return m_131266_(Integer.parseInt(text.substring(1), 16));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        ChatFormatting format = ChatFormatting.m_126657_(text);
        return format == null ? null : m_131270_(format);
    }

    public static TextColor fromRgb(int rgb) { return m_131266_(rgb); }
    public static TextColor fromLegacyFormat(ChatFormatting format) { return m_131270_(format); }
    public int getValue() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor other && value == other.value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return m_131274_();
    }
}

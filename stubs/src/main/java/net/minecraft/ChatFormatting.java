// Stand-in for Minecraft 1.20.1 net.minecraft.ChatFormatting: the legacy colour and format codes.
package net.minecraft;

import java.util.Locale;

/**
 * Unlike Minecraft's, this enum implements no StringRepresentable and offers no lookup by id.
 */
public enum ChatFormatting {
    BLACK("BLACK", '0', 0, 0x000000),
    DARK_BLUE("DARK_BLUE", '1', 1, 0x0000AA),
    DARK_GREEN("DARK_GREEN", '2', 2, 0x00AA00),
    DARK_AQUA("DARK_AQUA", '3', 3, 0x00AAAA),
    DARK_RED("DARK_RED", '4', 4, 0xAA0000),
    DARK_PURPLE("DARK_PURPLE", '5', 5, 0xAA00AA),
    GOLD("GOLD", '6', 6, 0xFFAA00),
    GRAY("GRAY", '7', 7, 0xAAAAAA),
    DARK_GRAY("DARK_GRAY", '8', 8, 0x555555),
    BLUE("BLUE", '9', 9, 0x5555FF),
    GREEN("GREEN", 'a', 10, 0x55FF55),
    AQUA("AQUA", 'b', 11, 0x55FFFF),
    RED("RED", 'c', 12, 0xFF5555),
    LIGHT_PURPLE("LIGHT_PURPLE", 'd', 13, 0xFF55FF),
    YELLOW("YELLOW", 'e', 14, 0xFFFF55),
    WHITE("WHITE", 'f', 15, 0xFFFFFF),
    OBFUSCATED("OBFUSCATED", 'k', true),
    BOLD("BOLD", 'l', true),
    STRIKETHROUGH("STRIKETHROUGH", 'm', true),
    UNDERLINE("UNDERLINE", 'n', true),
    ITALIC("ITALIC", 'o', true),
    RESET("RESET", 'r', -1, null);

    public static final char f_178509_ = '\u00a7';
    public static final char PREFIX_CODE = f_178509_;

    private final String name;
    private final char code;
    private final boolean isFormat;
    private final int id;
    private final Integer color;

    ChatFormatting(String name, char code, int id, Integer color) {
        this.name = name;
        this.code = code;
        this.isFormat = false;
        this.id = id;
        this.color = color;
    }

    ChatFormatting(String name, char code, boolean isFormat) {
        this.name = name;
        this.code = code;
        this.isFormat = isFormat;
        this.id = -1;
        this.color = null;
    }

    /** getChar */
    public char m_178510_() { return code; }

    /** getId */
    public int m_126656_() { return id; }

    /** isFormat */
    public boolean m_126661_() { return isFormat; }

    /** isColor */
    public boolean m_126664_() { return !isFormat && this != RESET; }

    /** getColor */
    public Integer m_126665_() { return color; }

    /** getName */
    public String m_126666_() { return name.toLowerCase(Locale.ROOT); }

    /** stripFormatting */
    public static String m_126649_(String text) {
        return text == null ? null : text.replaceAll("(?i)\u00a7[0-9A-FK-OR]", "");
    }

    /** getByName */
    public static ChatFormatting m_126657_(String name) {
        if (name == null) {
            return null;
        }
        String wanted = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
        for (ChatFormatting format : values()) {
            if (format.name.toLowerCase(Locale.ROOT).replace("_", "").equals(wanted)) {
                return format;
            }
        }
        return null;
    }

    /** getByCode */
    public static ChatFormatting m_126645_(char code) {
        char lower = Character.toLowerCase(code);
        for (ChatFormatting format : values()) {
            if (format.code == lower) {
                return format;
            }
        }
        return null;
    }

    public char getChar() { return m_178510_(); }
    public boolean isFormat() { return m_126661_(); }
    public boolean isColor() { return m_126664_(); }
    public Integer getColor() { return m_126665_(); }
    public String getName() { return m_126666_(); }
    public static String stripFormatting(String text) { return m_126649_(text); }
    public static ChatFormatting getByName(String name) { return m_126657_(name); }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}

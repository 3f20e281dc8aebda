// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Style: immutable text style (colour, flags, font, insertion).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

import java.util.Objects;

public final class Style {
    public static final ResourceLocation f_131100_ = new ResourceLocation("minecraft:default");
    public static final ResourceLocation DEFAULT_FONT = f_131100_;
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null, null);
    public static final Style EMPTY = f_131099_;

    /**
     * Unlike Minecraft's Style, this stub holds no click or hover event, so two styles that differ
     * only in those cannot be told apart here.
     */
    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final String insertion;
    private final ResourceLocation font;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                  Boolean obfuscated, String insertion, ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.insertion = insertion;
        this.font = font;
    }

    // raw flags (null = inherit), for serialization
    public Boolean bold() { return bold; }
    public Boolean italic() { return italic; }
    public Boolean underlined() { return underlined; }
    public Boolean strikethrough() { return strikethrough; }
    public Boolean obfuscated() { return obfuscated; }
    public ResourceLocation fontOrNull() { return font; }

    /** getColor */
    public TextColor m_131135_() { return color; }

    /** isBold */
    public boolean m_131154_() { return bold == Boolean.TRUE; }

    /** isItalic */
    public boolean m_131161_() { return italic == Boolean.TRUE; }

    /** isStrikethrough */
    public boolean m_131168_() { return strikethrough == Boolean.TRUE; }

    /** isUnderlined */
    public boolean m_131171_() { return underlined == Boolean.TRUE; }

    /** isObfuscated */
    public boolean m_131176_() { return obfuscated == Boolean.TRUE; }

    /** isEmpty */
    public boolean m_131179_() { return this == f_131099_ || equals(f_131099_); }

    /** getInsertion */
    public String m_131191_() { return insertion; }

    /** getFont */
    public ResourceLocation m_131192_() { return font != null ? font : f_131100_; }

    /** withColor(TextColor) */
    public Style m_131148_(TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    /** withColor(ChatFormatting) */
    public Style m_131140_(ChatFormatting format) {
        return m_131148_(format == null ? null : TextColor.m_131270_(format));
    }

    /** withColor(int) */
    public Style m_178520_(int rgb) {
        return m_131148_(TextColor.m_131266_(rgb));
    }

    /** withBold */
    public Style m_131136_(Boolean value) {
        return new Style(color, value, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    /** withItalic */
    public Style m_131155_(Boolean value) {
        return new Style(color, bold, value, underlined, strikethrough, obfuscated, insertion, font);
    }

    /** withUnderlined */
    public Style m_131162_(Boolean value) {
        return new Style(color, bold, italic, value, strikethrough, obfuscated, insertion, font);
    }

    /** withStrikethrough */
    public Style m_178522_(Boolean value) {
        return new Style(color, bold, italic, underlined, value, obfuscated, insertion, font);
    }

    /** withObfuscated */
    public Style m_178524_(Boolean value) {
        return new Style(color, bold, italic, underlined, strikethrough, value, insertion, font);
    }

    /** withInsertion */
    public Style m_131138_(String value) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, value, font);
    }

    /** withFont */
    public Style m_131150_(ResourceLocation value) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, insertion, value);
    }

    /** applyFormat: a colour replaces the colour, a format sets its flag, RESET clears everything */
    public Style m_131157_(ChatFormatting format) {
        switch (format) {
            case OBFUSCATED: return m_178524_(true);
            case BOLD: return m_131136_(true);
            case STRIKETHROUGH: return m_178522_(true);
            case UNDERLINE: return m_131162_(true);
            case ITALIC: return m_131155_(true);
            case RESET: return f_131099_;
            default: return m_131148_(TextColor.m_131270_(format));
        }
    }

    /** applyFormats */
    public Style m_131152_(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) {
            style = style.m_131157_(format);
        }
        return style;
    }

    /** applyTo: this style, with unset values taken from the other */
    public Style m_131146_(Style other) {
        if (this == f_131099_) return other;
        if (other == f_131099_) return this;
        return new Style(color != null ? color : other.color, bold != null ? bold : other.bold,
                italic != null ? italic : other.italic, underlined != null ? underlined : other.underlined,
                strikethrough != null ? strikethrough : other.strikethrough,
                obfuscated != null ? obfuscated : other.obfuscated,
                insertion != null ? insertion : other.insertion, font != null ? font : other.font);
    }

    public TextColor getColor() { return m_131135_(); }
    public boolean isBold() { return m_131154_(); }
    public boolean isItalic() { return m_131161_(); }
    /**
     * Any Style whose fields all equal EMPTY's counts as empty here, while Minecraft's isEmpty
     * checks only identity with the EMPTY instance.
     */
    public boolean isEmpty() { return m_131179_(); }
    public ResourceLocation getFont() { return m_131192_(); }
    public Style withColor(ChatFormatting format) { return m_131140_(format); }
    public Style withColor(TextColor color) { return m_131148_(color); }
    public Style withColor(int rgb) { return m_178520_(rgb); }
    public Style withBold(Boolean value) { return m_131136_(value); }
    public Style withItalic(Boolean value) { return m_131155_(value); }
    public Style withFont(ResourceLocation value) { return m_131150_(value); }
    public Style applyFormat(ChatFormatting format) { return m_131157_(format); }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(insertion, s.insertion) && Objects.equals(font, s.font);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + ", insertion=" + insertion
                + ", font=" + font + "}";
    }
}

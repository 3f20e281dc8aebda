// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.MutableComponent: a component whose style and siblings
// can be changed in place.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings;
    private Style style;

    public MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
        this.contents = contents;
        this.siblings = siblings;
        this.style = style;
    }

    /** create */
    public static MutableComponent m_237204_(ComponentContents contents) {
        return new MutableComponent(contents, new ArrayList<>(), Style.f_131099_);
    }

    public static MutableComponent create(ComponentContents contents) {
        return m_237204_(contents);
    }

    @Override public ComponentContents m_214077_() { return contents; }
    @Override public List<Component> m_7360_() { return siblings; }
    @Override public Style m_7383_() { return style; }

    /** setStyle */
    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    /** append(Component) */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append(String) */
    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    /** withStyle(UnaryOperator) */
    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        return m_6270_(change.apply(style));
    }

    /** withStyle(Style): the given style over the current one */
    public MutableComponent m_130948_(Style over) {
        return m_6270_(over.m_131146_(style));
    }

    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        return m_6270_(style.m_131152_(formats));
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        return m_6270_(style.m_131157_(format));
    }

    /** withColor(int) */
    public MutableComponent m_130937_(int rgb) {
        return m_6270_(style.m_178520_(rgb));
    }

    public MutableComponent setStyle(Style style) { return m_6270_(style); }
    public MutableComponent append(Component sibling) { return m_7220_(sibling); }
    public MutableComponent append(String text) { return m_130946_(text); }
    public MutableComponent withStyle(UnaryOperator<Style> change) { return m_130938_(change); }
    public MutableComponent withStyle(Style over) { return m_130948_(over); }
    public MutableComponent withStyle(ChatFormatting... formats) { return m_130944_(formats); }
    public MutableComponent withStyle(ChatFormatting format) { return m_130940_(format); }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && contents.equals(other.contents) && style.equals(other.style)
                && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return (contents.hashCode() * 31 + style.hashCode()) * 31 + siblings.hashCode();
    }

    @Override
    public String toString() {
        // Gives the rendered plain text, unlike Minecraft's MutableComponent.toString, which
        // builds a debug form from the contents, style and siblings.
        return getString();
    }
}

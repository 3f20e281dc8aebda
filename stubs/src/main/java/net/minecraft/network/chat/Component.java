// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Component: styled text built from literal or translatable
// contents plus siblings; getString() renders the plain text.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import java.util.List;

public interface Component extends Message, FormattedText {
    /** getStyle */
    Style m_7383_();

    /** getContents */
    ComponentContents m_214077_();

    /** getSiblings */
    List<Component> m_7360_();

    default Style getStyle() { return m_7383_(); }
    default ComponentContents getContents() { return m_214077_(); }
    default List<Component> getSiblings() { return m_7360_(); }

    @Override
    default String getString() {
        StringBuilder out = new StringBuilder();
        m_214077_().render(out);
        for (Component sibling : m_7360_()) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** getString(max length) */
    default String m_130668_(int maxLength) {
        String text = getString();
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }

    /** plainCopy: same contents, no style, no siblings */
    default MutableComponent m_6879_() {
        return MutableComponent.m_237204_(m_214077_());
    }

    /** copy: same contents, style and (copied) siblings */
    default MutableComponent m_6881_() {
        MutableComponent copy = MutableComponent.m_237204_(m_214077_());
        copy.m_6270_(m_7383_());
        // Each sibling is deep-copied here through its own copy, whereas Minecraft's
        // Component.copy puts the same sibling objects into a new list.
        for (Component sibling : m_7360_()) {
            copy.m_7220_(sibling.m_6881_());
        }
        return copy;
    }

    default MutableComponent plainCopy() { return m_6879_(); }
    default MutableComponent copy() { return m_6881_(); }

    /** nullToEmpty */
    static Component m_130674_(String text) {
        return text != null ? m_237113_(text) : CommonComponents.f_237098_;
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.m_237204_(new LiteralContents(text));
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.m_237204_(new TranslatableContents(key, null, TranslatableContents.f_237494_));
    }

    /** translatable with args */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.m_237204_(new TranslatableContents(key, null, args));
    }

    /** translatableWithFallback */
    static MutableComponent m_264568_(String key, String fallback) {
        return MutableComponent.m_237204_(new TranslatableContents(key, fallback, TranslatableContents.f_237494_));
    }

    /** translatableWithFallback with args */
    static MutableComponent m_264642_(String key, String fallback, Object... args) {
        return MutableComponent.m_237204_(new TranslatableContents(key, fallback, args));
    }

    /** empty */
    static MutableComponent m_237119_() {
        return MutableComponent.m_237204_(ComponentContents.f_237124_);
    }

    static MutableComponent literal(String text) { return m_237113_(text); }
    static MutableComponent translatable(String key) { return m_237115_(key); }
    static MutableComponent translatable(String key, Object... args) { return m_237110_(key, args); }
    static MutableComponent translatableWithFallback(String key, String fallback) { return m_264568_(key, fallback); }
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) { return m_264642_(key, fallback, args); }
    static MutableComponent empty() { return m_237119_(); }
    static Component nullToEmpty(String text) { return m_130674_(text); }
}

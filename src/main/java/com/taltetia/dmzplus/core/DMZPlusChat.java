package com.taltetia.dmzplus.core;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * dmz-plus's chat-message styling, in one place.
 *
 * <p>A message reads {@code [DMZ-Plus-XXX] message} — an aqua brand tag,
 * then white text.
 */
public final class DMZPlusChat {

    private DMZPlusChat() {}

    /** Brand colour for the message tag. */
    public static final ChatFormatting BRAND_COLOR = ChatFormatting.AQUA;

    /**
     * Build a dmz-plus chat {@link Component}: {@code [DMZ-Plus-<domain>] } in
     * {@link #BRAND_COLOR}, the message appended white.
     *
     * @param domain the part that names which subsystem spoke, e.g. {@code
     *     "NPCs"}; the tag reads {@code [DMZ-Plus-<domain>]}
     * @param message the message text
     */
    public static MutableComponent tagged(String domain, Component message) {
        // The message sits in its own white child, so it does not take on the tag's aqua. The
        // domain is joined into the tag text as given.
        return Component.m_237113_("[DMZ-Plus-" + domain + "] ").m_130940_(BRAND_COLOR)
                .m_7220_(Component.m_237119_()
                        .m_130940_(ChatFormatting.WHITE)
                        .m_7220_(message));
    }

    /** {@link #tagged(String, Component)} for a plain string message. */
    public static MutableComponent tagged(String domain, String message) {
        // Wraps the string and delegates, so both overloads style the same.
        return tagged(domain, Component.m_237113_(message));
    }
}

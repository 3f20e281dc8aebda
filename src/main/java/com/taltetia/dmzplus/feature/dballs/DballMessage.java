package com.taltetia.dmzplus.feature.dballs;

import net.minecraft.network.chat.Component;

/**
 * Text helpers for dragon ball messages.
 *
 * <p>Only {@code %s} is substituted, in one pass, so the substituted set name is
 * never scanned for further placeholders.
 */
public final class DballMessage {

    private DballMessage() {}

    /**
     * A human-readable label for a set id: the id with its first letter
     * capitalised, or {@code ""} for a missing id.
     */
    public static String label(String setId) {
        if (setId == null || setId.isEmpty()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Only the first char is upper-cased; the rest is kept as given, e.g. "abc" gives "Abc".
        char first = setId.charAt(0);
        out.append(Character.toUpperCase(first));
        out.append(setId.substring(1));
        return out.toString();
    }

    /**
     * Substitutes {@code setId}'s {@link #label} into {@code rawTemplate} and
     * turns {@code &} colour codes into section signs.
     */
    public static String format(String rawTemplate, String setId) {
        // Colour codes are converted before substitution, so an & inside the set label stays
        // literal.
        String colored = rawTemplate.replace('&', '\u00A7');
        // String.replace makes one left-to-right pass, so a %s produced by the label is not
        // replaced again.
        return colored.replace("%s", label(setId));
    }

    /**
     * The chat line a reconnecting player receives about balls dropped at
     * logout, with separate keys for one and several balls.
     */
    public static net.minecraft.network.chat.Component logoutDrop(
            int count, int x, int y, int z, String dimension) {
        // The one-ball key takes no count argument; the many key takes the count first.
        return count == 1
                ? net.minecraft.network.chat.Component.m_237110_(
                "message.dmzplus.dballs.logout_drop_one", x, y, z, dimension)
                : net.minecraft.network.chat.Component.m_237110_(
                "message.dmzplus.dballs.logout_drop_many", count, x, y, z, dimension);
    }
}

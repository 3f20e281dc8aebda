/*
 * Turns config strings of the form setId=ticks into a map of per-set cooldowns, and keeps each bad
 * entry with a reason so it can be reported. Set ids are trimmed and lower-cased both when parsed
 * and when looked up, so "Namek = 48000" matches a lookup for "namek".
 */
package com.taltetia.dmzplus.feature.dballs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public final class DballCooldownOverrides {

    public static final int MIN_TICKS = 0;

    /**
     * One in-game year: 365 days of 24000 ticks, or 8,760,000 ticks.
     */
    public static final int MAX_TICKS = 365 * 24000;

    private DballCooldownOverrides() {}

    public static final Predicate<Object> CONFIG_ELEMENT_VALIDATOR = o -> o instanceof String;

    public record Parsed(Map<String, Integer> bySet, List<String> rejected) {}

    public static Parsed parse(List<? extends String> raw) {
        Map<String, Integer> bySet = new HashMap<>();
        List<String> rejected = new ArrayList<>();
        if (raw == null) return new Parsed(Map.of(), List.of());

        for (String entry : raw) {
            if (entry == null || entry.isBlank()) {
                rejected.add("<blank entry>: expected setId=ticks");
                continue;
            }
            int eq = entry.indexOf('=');
            // eq is 0 when the entry starts with '=' and -1 when there is no '=' at all; both are
            // rejected.
            if (eq <= 0) {
                rejected.add(entry + ": expected setId=ticks");
                continue;
            }
            String setId = entry.substring(0, eq).trim().toLowerCase(Locale.ROOT);
            if (setId.isEmpty()) {
                rejected.add(entry + ": set id is empty");
                continue;
            }
            int ticks;
            try {
                ticks = Integer.parseInt(entry.substring(eq + 1).trim());
            } catch (NumberFormatException notANumber) {
                rejected.add(entry + ": '" + entry.substring(eq + 1).trim() + "' is not a whole number of ticks");
                continue;
            }
            if (ticks < MIN_TICKS || ticks > MAX_TICKS) {
                rejected.add(entry + ": " + ticks + " is outside " + MIN_TICKS + ".." + MAX_TICKS);
                continue;
            }
            // A later entry for the same set replaces an earlier one.
            bySet.put(setId, ticks);
        }
        return new Parsed(Map.copyOf(bySet), List.copyOf(rejected));
    }

    /**
     * Returns fallback for a null map or for a null or blank set id.
     */
    public static int ticksFor(Map<String, Integer> bySet, String setId, int fallback) {
        if (bySet == null || setId == null || setId.isBlank()) return fallback;
        return bySet.getOrDefault(setId.trim().toLowerCase(Locale.ROOT), fallback);
    }
}

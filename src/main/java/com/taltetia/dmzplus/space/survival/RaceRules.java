package com.taltetia.dmzplus.space.survival;

import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The per-race breath table ({@code raceVacuumSeconds}) and the per-race climate limits
 * ({@code raceColdFloor} / {@code raceHeatCeiling}), parsed from their config lists.
 *
 * <p>Each list is written {@code "race=value"} with the race id lower-cased on the way in. In the vacuum
 * table {@link #INDEFINITE} (-1) flags a race that breathes vacuum. A race with no entry falls back to the
 * {@link #DEFAULT_RACE} entry, and a race named twice keeps its last entry. The tables are swapped
 * wholesale on a reload.
 */
public final class RaceRules {

    /** The breath fallback when neither the race nor the default race has an entry. */
    public static final int NO_BREATH = 0;
    /** The breath value marking a race that breathes vacuum. */
    public static final int INDEFINITE = -1;

    /** The cold floor fallback when neither the race nor the default race has an entry. */
    public static final int NO_COLD_TOLERANCE = 0;
    /** The heat ceiling fallback when neither the race nor the default race has an entry. */
    public static final int NO_HEAT_TOLERANCE = 0;

    /**
     * The race a player is assumed to be when no character is recorded for them, and the race whose
     * entry stands in for any race a table does not list.
     */
    public static final String DEFAULT_RACE = "human";

    private RaceRules() {
    }

    /**
     * All three tables start empty, so a lookup before the first reload returns the missing-entry
     * fallbacks. Reload replaces each map whole rather than editing the live one.
     */
    private static Map<String, Integer> vacuumSeconds = Map.of();
    private static Map<String, Integer> coldFloor = Map.of();
    private static Map<String, Integer> heatCeiling = Map.of();

    /** Re-reads all three tables from config. */
    public static void reload() {
        // Each list logs under its own name, so a warning says which table the bad row came from.
        vacuumSeconds = parse(SpaceConfig.raceVacuumSeconds(), m -> SpaceModule.LOGGER.warn("raceVacuumSeconds: {}", m));
        coldFloor = parse(SpaceConfig.raceColdFloor(), m -> SpaceModule.LOGGER.warn("raceColdFloor: {}", m));
        heatCeiling = parse(SpaceConfig.raceHeatCeiling(), m -> SpaceModule.LOGGER.warn("raceHeatCeiling: {}", m));
        SpaceModule.LOGGER.info("Race rules loaded: {} breath entries, {} cold entries, {} heat entries.",
                vacuumSeconds.size(), coldFloor.size(), heatCeiling.size());
    }

    /**
     * Lenient parse of a list of {@code "race=number"} strings. Malformed rows are handed to
     * {@code onError} and skipped, never thrown, so one bad row cannot void the table.
     *
     * <p>Later entries for one race overwrite earlier ones, matching a flat config read top to bottom.
     */
    public static Map<String, Integer> parse(List<? extends String> entries, Consumer<String> onError) {
        Map<String, Integer> parsed = new HashMap<>();
        // A null list yields an empty table, which makes every lookup fall back.
        if (entries == null) {
            return parsed;
        }
        for (String entry : entries) {
            if (entry == null) {
                continue;
            }
            String trimmed = entry.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            // First '=' so a value may itself contain '='; a leading '=' (empty race) is rejected.
            int split = trimmed.indexOf('=');
            // split is -1 when there is no '=', and 0 for a leading '='; the second test rejects
            // an empty value. So "human", "=5" and "human=" are all reported and skipped.
            if (split <= 0 || split == trimmed.length() - 1) {
                onError.accept("'" + entry + "' is not race=value — ignored.");
                continue;
            }
            // Trimming after the split lets "human = 30" parse. ROOT keeps lower-casing
            // independent of the server locale. The race here can never be empty, because the row
            // starts with a non-blank character before the '='.
            String race = trimmed.substring(0, split).trim().toLowerCase(Locale.ROOT);
            String rawValue = trimmed.substring(split + 1).trim();
            try {
                // put overwrites, so the last good row for a race wins. A signed value parses,
                // which is how "-1" becomes INDEFINITE.
                parsed.put(race, Integer.parseInt(rawValue));
            } catch (NumberFormatException ex) {
                // A bad number drops only this row; an earlier good row for the same race stays in
                // the table.
                onError.accept("'" + rawValue + "' is not a whole number (race '" + race + "') — ignored.");
            }
        }
        return parsed;
    }

    /**
     * Seconds of banked breath for a race, or {@link #INDEFINITE} for one that breathes vacuum.
     * {@link #NO_BREATH} when neither the race nor the default race has an entry.
     */
    public static int vacuumSecondsFor(String race) {
        return valueFor(vacuumSeconds, race, NO_BREATH);
    }

    /**
     * The race's cold floor, or {@link #NO_COLD_TOLERANCE} when neither the race nor the default race
     * has an entry.
     */
    public static int coldFloorFor(String race) {
        return valueFor(coldFloor, race, NO_COLD_TOLERANCE);
    }

    /**
     * The race's heat ceiling, or {@link #NO_HEAT_TOLERANCE} when neither the race nor the default race
     * has an entry.
     */
    public static int heatCeilingFor(String race) {
        return valueFor(heatCeiling, race, NO_HEAT_TOLERANCE);
    }

    /** Whether the race breathes vacuum — the {@link #INDEFINITE} flag. */
    public static boolean breathesVacuum(String race) {
        // A race with no entry of its own inherits the default race's flag, so an INDEFINITE
        // default makes every unlisted race breathe vacuum.
        return vacuumSecondsFor(race) == INDEFINITE;
    }

    /**
     * The race's own entry when it has one, the {@link #DEFAULT_RACE} entry otherwise, and
     * {@code missingDefault} when the table carries no entry for the default race either.
     */
    public static int valueFor(Map<String, Integer> table, String race, int missingDefault) {
        Integer own = table.get(normalise(race));
        if (own != null) {
            return own;
        }
        // Also reached when the default race itself is looked up and missing, which yields
        // missingDefault.
        return table.getOrDefault(DEFAULT_RACE, missingDefault);
    }

    private static String normalise(String race) {
        // A null race becomes "". parse never stores an empty key, so null always takes the
        // default-race path.
        return race == null ? "" : race.trim().toLowerCase(Locale.ROOT);
    }
}

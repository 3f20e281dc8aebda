package com.taltetia.dmzplus.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;

/**
 * Warns at ERROR when a config file was empty or unreadable on a reload and every
 * setting ended up at its default, and names the {@code <name>-N.toml.bak} beside it
 * that still holds the most customised settings.
 *
 * <p>A reset is reported only when a {@code Loading} had seen non-default values,
 * a later {@code Reloading} finds every value at its default, the set of backups
 * changed in between, and the newest backup holds none of the spec's settings.
 */
public final class ConfigResetWatch {
    private ConfigResetWatch() {}

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Per-file state, keyed by config file name. */
    private static final Map<String, Watch> WATCHES = new ConcurrentHashMap<>();

    /** One file's observed history across its config events. */
    static final class Watch {
        /** A {@code Loading} has established the baseline. */
        boolean baselined;
        /** A value that was not default has been observed. */
        boolean hadSettings;
        /** Identity of the rotated backups as of the last event: name, size and mtime. */
        String backups = "";
        /** The current reset has already been reported. */
        boolean reported;
    }

    /**
     * Only RuntimeException is swallowed. Errors still propagate.
     */
    public static void onConfigEvent(final ModConfigEvent event) {
        // Runs for every mod's config events, so any failure only skips the check.
        try {
            inspectConfigEvent(event);
        } catch (final RuntimeException failed) {
            LOGGER.warn("Could not check {} for a silent config reset; skipping the check",
                    event.getConfig().getFileName(), failed);
        }
    }

    private static void inspectConfigEvent(final ModConfigEvent event) {
        final ModConfig config = event.getConfig();
        // Configs that are not backed by both a ForgeConfigSpec and a file are skipped without
        // recording any state.
        if (!(config.getSpec() instanceof ForgeConfigSpec spec)) {
            return;
        }
        if (!(config.getConfigData() instanceof CommentedFileConfig fileConfig)) {
            return;
        }

        // Only Loading (sets the baseline) and Reloading (judged against it) are observed.
        final boolean loading = event instanceof ModConfigEvent.Loading;
        if (!loading && !(event instanceof ModConfigEvent.Reloading)) {
            return;
        }

        final Path configFile = fileConfig.getNioPath();
        // There is one Watch per file name. The lock also covers reading the values and the
        // backups, so a Loading and a Reloading of the same file cannot interleave their updates.
        final Watch watch = WATCHES.computeIfAbsent(config.getFileName(), name -> new Watch());
        final boolean wiped;
        synchronized (watch) {
            wiped = observe(watch, loading,
                    allValuesAreDefault(spec), backupIdentity(configFile),
                    forgeReadNothing(configFile, spec));
        }
        // Reporting reads the backups again and runs outside the lock.
        if (wiped) {
            report(spec, configFile);
        }
    }

    /**
     * Fold one config pass into the watch and say whether it proves a wipe.
     *
     * @param loading          {@code true} for a {@code Loading} event, {@code false}
     *                         for {@code Reloading}.
     * @param forgeReadNothing the newest backup holds none of the spec's settings.
     */
    static boolean observe(final Watch watch, final boolean loading,
                           final boolean allDefaultNow, final String backupsNow,
                           final boolean forgeReadNothing) {
        // Every Loading resets the baseline. If that Loading already sees only defaults,
        // hadSettings stays false, and no reset is reported until a later Reloading sees a
        // non-default value.
        if (loading) {
            // Loading establishes the baseline.
            watch.baselined = true;
            watch.hadSettings = !allDefaultNow;
            watch.reported = false;
            watch.backups = backupsNow;
            return false;
        }

        // A changed backup set means Forge wrote a backup since the last event.
        final boolean forgeJustBackedUp = !backupsNow.equals(watch.backups);

        // Reported only when a baseline with settings exists, everything is default
        // now, Forge just backed up a file it read nothing from, and this reset was
        // not reported yet.
        final boolean wiped = watch.baselined && watch.hadSettings && allDefaultNow
                && forgeJustBackedUp && forgeReadNothing && !watch.reported;

        // This is updated on every Reloading, wiped or not, so one backup rotation triggers at
        // most one report.
        watch.backups = backupsNow;

        // reported stays true across further all-default reloads until a non-default value or a
        // new Loading clears it. Example: a Loading with customised values is followed by a
        // Reloading that finds all defaults and a new backup holding no keys, and one report is
        // made. A second identical Reloading sees no backup change and stays silent.
        if (wiped) {
            watch.reported = true;
        } else if (!allDefaultNow) {
            // Settings are back, so the next wipe is reported afresh.
            watch.hadSettings = true;
            watch.reported = false;
        }
        return wiped;
    }

    /** Log the wipe and, when a backup still holds customised settings, say where. */
    private static void report(final ForgeConfigSpec spec, final Path configFile) {
        final int total = leafValues(spec).size();
        final Optional<Backup> backup = bestBackup(configFile, spec);

        if (backup.isPresent()) {
            LOGGER.error("""
                            {} was empty or unreadable when Forge re-read it. All {} settings have been reset to their defaults.
                              Your previous settings are still in:
                                {}
                              (that backup holds {} of the {} settings, {} of them customised)
                              Copy it over {} and restart before playing.""",
                    configFile.getFileName(), total, backup.get().file(),
                    backup.get().held(), total, backup.get().customised(), configFile);
        } else {
            LOGGER.error("""
                            {} was empty or unreadable when Forge re-read it. All {} settings have been reset to their defaults.
                              No backup beside it holds a setting that was not already at its default, so the previous settings are gone.
                              Check {} for *.toml.bak files before restarting.""",
                    configFile.getFileName(), total, configFile.getParent());
        }
    }

    /** An unloaded spec never counts as all-default. */
    static boolean allValuesAreDefault(final ForgeConfigSpec spec) {
        // Returning false also prevents a report, since a wipe requires every value to be default.
        if (!spec.isLoaded()) {
            return false;
        }
        for (final ForgeConfigSpec.ConfigValue<?> value : leafValues(spec)) {
            if (!Objects.equals(value.get(), value.getDefault())) {
                return false;
            }
        }
        return true;
    }

    static List<ForgeConfigSpec.ConfigValue<?>> leafValues(final ForgeConfigSpec spec) {
        final List<ForgeConfigSpec.ConfigValue<?>> out = new ArrayList<>();
        collectLeaves(spec.getValues(), out);
        return out;
    }

    private static void collectLeaves(final UnmodifiableConfig node,
                                      final List<ForgeConfigSpec.ConfigValue<?>> out) {
        // Sections are walked recursively. Entries that are neither a section nor a ConfigValue
        // are not counted.
        for (final Object child : node.valueMap().values()) {
            if (child instanceof UnmodifiableConfig section) {
                collectLeaves(section, out);
            } else if (child instanceof ForgeConfigSpec.ConfigValue<?> value) {
                out.add(value);
            }
        }
    }

    /**
     * What one backup file holds.
     *
     * @param held       settings of the spec whose key the backup contains, whatever their value.
     * @param customised the subset of {@code held} whose value differs from its default.
     */
    record Backup(Path file, int held, int customised) {}

    /**
     * The backup with the most customised settings, then the most held ones;
     * empty when no backup holds a customised setting.
     */
    static Optional<Backup> bestBackup(final Path configFile, final ForgeConfigSpec spec) {
        // A backup with zero customised settings is never chosen, however many settings it holds.
        Backup best = null;
        // Ties keep the earlier candidate.
        for (final Path candidate : backupsNewestFirst(configFile)) {
            final Backup inspected = inspect(candidate, spec);
            if (inspected.customised() > 0 && (best == null || outranks(inspected, best))) {
                best = inspected;
            }
        }
        return Optional.ofNullable(best);
    }

    /**
     * Example: -1 with 3 customised of 10 held loses to -2 with 3 of 12. With equal counts, the
     * earlier -1 is kept.
     */
    private static boolean outranks(final Backup candidate, final Backup incumbent) {
        if (candidate.customised() != incumbent.customised()) {
            return candidate.customised() > incumbent.customised();
        }
        // On an equal customised count, the one holding more settings wins.
        return candidate.held() > incumbent.held();
    }

    static Backup inspect(final Path backup, final ForgeConfigSpec spec) {
        // A missing, empty, unreadable or unparseable backup counts as holding nothing.
        final CommentedConfig parsed;
        try {
            if (!Files.isRegularFile(backup) || Files.size(backup) == 0L) {
                return new Backup(backup, 0, 0);
            }
            // Malformed UTF-8 is replaced rather than thrown, so only the TOML parser can reject
            // the text.
            final String text = new String(Files.readAllBytes(backup), StandardCharsets.UTF_8);
            parsed = TomlFormat.instance().createParser().parse(text);
        } catch (final IOException | RuntimeException unreadable) {
            return new Backup(backup, 0, 0);
        }
        int held = 0;
        int customised = 0;
        try {
            for (final ForgeConfigSpec.ConfigValue<?> value : leafValues(spec)) {
                // Count only keys the backup actually has.
                final List<String> path = value.getPath();
                // The path is a list of keys, so a setting inside a section matches a nested table
                // in the backup.
                if (!parsed.contains(path)) {
                    continue;
                }
                held++;
                if (differsFromDefault(parsed.get(path), value.getDefault())) {
                    customised++;
                }
            }
        } catch (final RuntimeException malformed) {
            // A malformed value stops the count at what was read so far.
            return new Backup(backup, held, customised);
        }
        return new Backup(backup, held, customised);
    }

    /** Number of the spec's settings the backup holds. */
    static int settingsHeldBy(final Path backup, final ForgeConfigSpec spec) {
        return inspect(backup, spec).held();
    }

    /** Compares a stored value with its default the way the file stores it. */
    private static boolean differsFromDefault(final Object actual, final Object defaults) {
        // Enums are stored by name.
        if (defaults instanceof final Enum<?> constant) {
            // The comparison ignores case, so a backup value "easy" equals a default constant
            // EASY.
            return !constant.name().equalsIgnoreCase(String.valueOf(actual));
        }
        // Numbers compare by value, whatever boxed type the parser produced.
        if (defaults instanceof final Number number && actual instanceof final Number read) {
            // An Integer default of 5 and a parsed Long 5 count as equal. Double.compare treats
            // 0.0 and -0.0 as different, and NaN as equal to NaN.
            return Double.compare(number.doubleValue(), read.doubleValue()) != 0;
        }
        // Other types use equals, so a String "5" against an Integer default of 5 counts as
        // customised.
        return !Objects.equals(actual, defaults);
    }

    /** True when the first backup in rotation order holds none of the spec's settings. */
    static boolean forgeReadNothing(final Path configFile, final ForgeConfigSpec spec) {
        final List<Path> backups = backupsNewestFirst(configFile);
        // With no backup at all this is false, so a reset is never reported when there is no
        // backup.
        return !backups.isEmpty() && inspect(backups.get(0), spec).held() == 0;
    }

    /**
     * The rotated {@code <base>-N.<ext>.bak} backups beside the file, sorted by
     * ascending rotation index.
     */
    static List<Path> backupsNewestFirst(final Path configFile) {
        final Path directory = configFile.getParent();
        if (directory == null) {
            return List.of();
        }
        final String name = configFile.getFileName().toString();
        final int dot = name.lastIndexOf('.');
        // Example: "dmzplus-common.toml" gives base "dmzplus-common" and extension "toml", so
        // "dmzplus-common-3.toml.bak" matches. A name with no dot gives an empty extension.
        final String base = dot < 0 ? name : name.substring(0, dot);
        final String extension = dot < 0 ? "" : name.substring(dot + 1);

        // Quoting makes dots and other regex characters in the file name match literally.
        final Pattern rotated = Pattern.compile(
                Pattern.quote(base) + "-(\\d+)\\." + Pattern.quote(extension) + "\\.bak");

        final List<Path> found = new ArrayList<>();
        try (Stream<Path> entries = Files.list(directory)) {
            entries.forEach(entry -> {
                if (rotated.matcher(entry.getFileName().toString()).matches()) {
                    found.add(entry);
                }
            });
        } catch (final IOException | RuntimeException unreadable) {
            // An unreadable folder means no backups can be proved to exist.
            return List.of();
        }

        // This is a numeric order: -2 sorts before -10, where a string sort would put -10 first.
        found.sort(Comparator.comparingInt(backup -> rotationIndex(rotated, backup)));
        return found;
    }

    private static int rotationIndex(final Pattern rotated, final Path backup) {
        final Matcher matcher = rotated.matcher(backup.getFileName().toString());
        if (!matcher.matches()) {
            // Unmatched names, and indices too large for an int, sort last.
            return Integer.MAX_VALUE;
        }
        try {
            return Integer.parseInt(matcher.group(1));
        } catch (final NumberFormatException tooManyDigits) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Fingerprint of the backups beside the file: name, size and mtime of each,
     * so a rewritten backup changes it even when its name stays.
     */
    static String backupIdentity(final Path configFile) {
        // Each backup adds one "name:size:mtimeMillis;" entry, in rotation order. With no backups
        // the result is "", the Watch's initial value, so a first Reloading with no backups reads
        // as no change.
        final StringBuilder identity = new StringBuilder();
        for (final Path backup : backupsNewestFirst(configFile)) {
            identity.append(backup.getFileName()).append(':');
            try {
                identity.append(Files.size(backup)).append(':')
                        .append(Files.getLastModifiedTime(backup).toMillis());
            } catch (final IOException unreadable) {
                // An unreadable backup still contributes its name, so its appearance or removal
                // still changes the fingerprint.
                identity.append("unreadable");
            }
            identity.append(';');
        }
        return identity.toString();
    }
}

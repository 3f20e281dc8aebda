/*
 * Migrates one world directory on disk. It first rescales the geography values in the world's
 * server config if they still hold the old defaults. It then reads level.dat and lets
 * DimensionIdMigration rewrite it in memory. Only if something changed does it back level.dat up,
 * move the region folders of renamed dimensions and write the new level.dat through a temporary
 * file. An IOException in that sequence moves the folders already moved back, and stale ids in the
 * config are rewritten only after it succeeds. Config I/O failures are logged rather than thrown.
 */
package com.taltetia.dmzplus.space.migration;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

import org.slf4j.Logger;

public final class WorldMigration {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String SERVER_CONFIG = "serverconfig/dmzplus-space-server.toml";
    /**
     * Derived from the config's file name, giving dmzplus-space-server.toml_prescale beside the
     * config.
     */
    static final String PRE_SCALE_BACKUP = SERVER_CONFIG.substring(SERVER_CONFIG.lastIndexOf('/') + 1) + "_prescale";
    static final String BACKUP_NAME = "level.dat_dmzplus_premigration";

    private WorldMigration() {}

    public static void migrate(Path worldDir) {
        Path levelDat = worldDir.resolve("level.dat");
        // A directory without level.dat gets no migration at all, not even the config rescale.
        if (!Files.isRegularFile(levelDat)) {
            return;
        }

        // The rescale runs independently of the level.dat step, so it still happens when level.dat
        // needs no change or cannot be read.
        migrateSpaceScale(worldDir);

        CompoundTag root;
        DimensionIdMigration.MigrationResult result;
        try {
            root = NbtIo.m_128937_(levelDat.toFile());
            result = DimensionIdMigration.migrate(root);
        } catch (IOException e) {
            LOGGER.error("Could not read {}; leaving the world untouched", levelDat, e);
            return;
        }
        if (!result.changed()) {
            return;
        }

        // Only folders actually moved are recorded, so a rollback reverses exactly those moves.
        List<DimensionIdMigration.DimensionRename> moved = new ArrayList<>();
        try {
            backUp(levelDat);
            for (DimensionIdMigration.DimensionRename rename : result.dimensionRenames()) {
                if (moveRegionFolder(worldDir, rename)) {
                    moved.add(rename);
                }
            }
            // level.dat is written last: if the backup or any folder move fails, the file on disk
            // still names the old dimensions and matches the folders once they are moved back.
            writeAtomically(root, levelDat);
        } catch (IOException e) {
            LOGGER.error("Migration of {} failed; rolling back and leaving the world unchanged", worldDir, e);
            rollBack(worldDir, moved);
            return;
        }

        remapServerConfig(worldDir);

        LOGGER.info("Migrated world {}: {} (original saved as {})",
                worldDir.getFileName(),
                result.dimensionRenames().isEmpty() ? "datapack/player ids only" : result.dimensionRenames(),
                BACKUP_NAME);
    }

    private static void writeAtomically(CompoundTag root, Path levelDat) throws IOException {
        // The temp file sits beside level.dat so the final rename stays in one directory; where an
        // atomic rename is unsupported, the move falls back to replacing the existing file.
        Path temp = levelDat.resolveSibling("level.dat_dmzplus_tmp");
        NbtIo.m_128944_(root, temp.toFile());
        try {
            Files.move(temp, levelDat, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(temp, levelDat, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void rollBack(Path worldDir, List<DimensionIdMigration.DimensionRename> moved) {
        // Each recorded rename is reversed from the new folder to the old one; a failure is logged
        // and the loop continues with the rest.
        for (DimensionIdMigration.DimensionRename rename : moved) {
            Path from = regionFolder(worldDir, rename.to());
            Path to = regionFolder(worldDir, rename.from());
            try {
                Files.move(from, to);
            } catch (IOException e) {
                LOGGER.error("ROLLBACK FAILED: {} is stranded at {} but level.dat still names {}. Move it back by hand before loading the world.",
                        rename.from(), from, rename.from(), e);
            }
        }
    }

    /**
     * Rewrites the world's geography config from the old defaults to the rescaled ones. The old
     * scatterRadius and minSystemGap defaults act as the fingerprint; a config with any of the three
     * values set by hand is left alone with a warning.
     */
    private static void migrateSpaceScale(Path worldDir) {
        Path config = worldDir.resolve(SERVER_CONFIG);
        if (!Files.isRegularFile(config)) {
            return;
        }
        try {
            String before = Files.readString(config);
            Double scale = numberOn(before, "distanceScale");
            Double scatter = numberOn(before, "scatterRadius");
            Double gap = numberOn(before, "minSystemGap");

            boolean preScatter = scatter != null && scatter == 48_000d;
            boolean preGap = gap != null && gap == 20_000d;
            if (!preScatter && !preGap) {
                return; // neither old default is present
            }
            // A missing distanceScale counts as the old value 1. Only all three old values
            // together lead to a rewrite. For example, scatterRadius 48000 with minSystemGap 15000
            // is logged as hand-tuned and named as minSystemGap, the first mismatch in the order
            // distanceScale, scatterRadius, minSystemGap.
            boolean preScale = scale == null || scale == 1d;
            if (!preScale || !preScatter || !preGap) {
                // Part of the geography was set by hand. There is no drop-in value for a
                // custom-scaled map, so it is left as it is.
                LOGGER.warn("This world's space geography was tuned by hand (geography.{}), so it was left alone while the shipped map data was rescaled by 8. There is no drop-in replacement triple: distanceScale used to move only the system CENTRES, while radii and planet offsets were absolute, so no combination reproduces a custom-scaled map exactly. Start from the new defaults (distanceScale 8.0, scatterRadius 6000, minSystemGap 2500) and retune from there.",
                        !preScale ? "distanceScale" : !preScatter ? "scatterRadius" : "minSystemGap");
                return;
            }

            String after = replaceValueOn(before, "scatterRadius", "6000");
            after = replaceValueOn(after, "minSystemGap", "2500");
            // distanceScale is rewritten only when the file has the key; a missing key is not
            // added.
            if (scale != null) {
                after = replaceValueOn(after, "distanceScale", "8.0");
            }
            // Refuse rather than leave a partial rewrite that matches neither version.
            if (numberOn(after, "scatterRadius") != 6000d
                    || numberOn(after, "minSystemGap") != 2500d
                    || (scale != null && numberOn(after, "distanceScale") != 8d)) {
                LOGGER.error("Refusing to rescale {}: the rewrite did not apply cleanly and a partial one would leave the map in a state matching neither version. Set distanceScale 8.0, scatterRadius 6000 and minSystemGap 2500 by hand.",
                        SERVER_CONFIG);
                return;
            }
            if (after.equals(before)) {
                return; // already current
            }

            Path backup = config.resolveSibling(PRE_SCALE_BACKUP);
            // The copy is made before the rewrite and replaces any earlier backup of the same
            // name.
            Files.copy(config, backup, StandardCopyOption.REPLACE_EXISTING);
            try {
                writeStringAtomically(config, after);
            } catch (IOException writeFailed) {
                // The file was not rewritten, so don't leave a backup behind; deletion is best-effort.
                try {
                    Files.deleteIfExists(backup);
                } catch (IOException cleanupFailed) {
                    writeFailed.addSuppressed(cleanupFailed);
                }
                throw writeFailed;
            }

            LOGGER.info("Rescaled this world's space geography: distanceScale 1.0 -> 8.0, scatterRadius 48000 -> 6000, minSystemGap 20000 -> 2500. The numbers now mean the same thing against rescaled data, so the map should look as it always did. Placement is recomputed on a one-eighth grid, though, so system centres can shift by a few blocks and about 1 world in 640 lands on a genuinely different layout. Previous file kept as {}",
                    PRE_SCALE_BACKUP);
        } catch (IOException e) {
            // Any read, backup or write failure here is only logged, so the level.dat migration
            // still goes ahead.
            LOGGER.error("Could not rescale {}. The world will load, but space will be eight times smaller than intended until geography.distanceScale is set to 8.0 by hand", SERVER_CONFIG, e);
        }
    }

    private static Double numberOn(String toml, String key) {
        // Matches a plain numeric value on its own line. [ \t] keeps the match within one line;
        // anything that isn't a plain number yields null.
        Matcher m = Pattern.compile("(?m)^[ \\t]*" + key + "[ \\t]*=[ \\t]*([-+0-9.eE]+)[ \\t]*$")
                .matcher(toml);
        // Only the first matching line counts. "  scatterRadius = 48000" gives 48000.0, while
        // "scatterRadius = 48000 # old" gives null because the line must end after the number.
        // "scatterRadius = 4.8e4.0" matches the pattern but fails parsing, so it also gives null.
        if (!m.find()) {
            return null;
        }
        try {
            return Double.valueOf(m.group(1));
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }

    /**
     * Rewrites one value in place rather than normalising the file.
     */
    private static String replaceValueOn(String toml, String key, String value) {
        // Groups 1 and 2 keep the key, spacing and trailing whitespace, so "  minSystemGap =
        // 20000" becomes "  minSystemGap = 2500". Only the first matching line changes, and a line
        // with a trailing comment is not matched.
        return toml.replaceFirst(
                "(?m)^([ \\t]*" + key + "[ \\t]*=[ \\t]*)[-+0-9.eE]+([ \\t]*)$",
                "$1" + value + "$2");
    }

    private static void writeStringAtomically(Path target, String content) throws IOException {
        Path temp = target.resolveSibling(target.getFileName() + "_dmzplus_tmp");
        Files.writeString(temp, content);
        try {
            Files.move(temp, target, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void remapServerConfig(Path worldDir) {
        Path config = worldDir.resolve(SERVER_CONFIG);
        if (!Files.isRegularFile(config)) {
            return;
        }
        try {
            String before = Files.readString(config);
            String after = DimensionIdMigration.remapConfigIds(before);
            if (after.equals(before)) {
                return;
            }
            // This backup is written only when some id changed, and it replaces any earlier one of
            // that name.
            Files.copy(config,
                    config.resolveSibling(config.getFileName() + "_dmzplus_premigration"),
                    StandardCopyOption.REPLACE_EXISTING);
            Files.writeString(config, after);
            LOGGER.info("Updated stale dimension ids in {}", SERVER_CONFIG);
        } catch (IOException e) {
            LOGGER.error("Could not update {} \u2014 the world will load, but orbit exits stay disabled until ascension.deepSpaceDimension is corrected by hand", SERVER_CONFIG, e);
        }
    }

    private static void backUp(Path levelDat) throws IOException {
        Path backup = levelDat.resolveSibling(BACKUP_NAME);
        // An existing backup is kept, so repeated runs never replace the first saved level.dat
        // with an already migrated one.
        if (Files.exists(backup)) {
            return;
        }
        Files.copy(levelDat, backup);
    }

    /**
     * For the dimensions this mod owns, the folder is {@code dimensions/<namespace>/<path>}.
     */
    private static Path regionFolder(Path worldDir, String dimensionId) {
        // Splits at the first colon, so dmzplus:earth_orbit resolves to the world's
        // dimensions/dmzplus/earth_orbit. An id without a colon makes substring throw, since
        // indexOf returns -1.
        int colon = dimensionId.indexOf(':');
        String namespace = dimensionId.substring(0, colon);
        String path = dimensionId.substring(colon + 1);
        return worldDir.resolve("dimensions").resolve(namespace).resolve(path);
    }

    private static boolean moveRegionFolder(Path worldDir, DimensionIdMigration.DimensionRename rename)
            throws IOException {
        Path from = regionFolder(worldDir, rename.from());
        // A dimension with no folder yet has nothing to move and returns false, which keeps it out
        // of the rollback list.
        if (!Files.isDirectory(from)) {
            return false;
        }
        Path to = regionFolder(worldDir, rename.to());
        // The new namespace folder may not exist yet. The move has no non-atomic fallback, so a
        // filesystem that cannot rename atomically raises an IOException, which triggers the
        // rollback in migrate.
        Files.createDirectories(to.getParent());
        Files.move(from, to, StandardCopyOption.ATOMIC_MOVE);
        return true;
    }
}

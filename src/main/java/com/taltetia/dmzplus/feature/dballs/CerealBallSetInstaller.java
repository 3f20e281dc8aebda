/*
 * Copies the Cerealian ball set's definition and asset JSON files out of the mod jar into the game
 * directory, and keeps them in step with PACK_VERSION. install first restores any missing files,
 * then either writes the version marker for a fresh directory or hands off to upgradeIfStale.
 * upgradeIfStale compares the marker's number with PACK_VERSION and re-extracts only the
 * definition files, backing each one up first. A missing or unreadable marker counts as version 1.
 * Any exception is logged at the top rather than thrown to the caller.
 */
package com.taltetia.dmzplus.feature.dballs;

import com.taltetia.dmzplus.DMZPlus;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

public final class CerealBallSetInstaller {

    // Pack version of the cereal ball set content bundled with this mod build.
    static final int PACK_VERSION = 4;

    private static final String VERSION_MARKER = ".pack-version";

    private CerealBallSetInstaller() {}

    static final List<String> DEFINITION_FILES = List.of(
            "definitions/ballset.json",
            "definitions/dragon.json",
            "definitions/radar.json",
            "definitions/wishes.json");

    static final List<String> ASSET_FILES = List.of(
            "assets/ballset.json",
            "assets/dragon.json",
            "assets/radar.json");

    private static final String JAR_ROOT = "/dragonballs/cereal/";

    public static void install() {
        install(FMLPaths.GAMEDIR.get().resolve("dragonballs").resolve("cereal"));
    }

    static void install(Path target) {
        try {
            // Measured before anything is extracted, because extract creates the directory;
            // checked afterwards it would always be false.
            boolean fresh = !Files.isDirectory(target);
            // A resource that cannot be found in the jar ends the run here, so no version marker
            // is written over an incomplete set.
            if (!restoreMissing(target, DEFINITION_FILES)) return;
            if (!restoreMissing(target, ASSET_FILES)) return;

            if (fresh) {
                writeVersion(target, PACK_VERSION);
                DMZPlus.LOGGER.info("Installed the Cerealian ball set (v{}) to {}.", PACK_VERSION, target);
                return;
            }

            upgradeIfStale(target);
        } catch (Exception e) {
            DMZPlus.LOGGER.error("Failed to install or update the Cerealian ball set at {}: {}", target, e.toString());
        }
    }

    private static boolean restoreMissing(Path target, List<String> files) throws Exception {
        for (String rel : files) {
            Path out = target.resolve(rel);
            if (!Files.exists(out) && !extract(rel, out)) return false;
        }
        return true;
    }

    private static void upgradeIfStale(Path target) throws Exception {
        int installed = readVersion(target);
        if (!needsUpgrade(installed)) {
            DMZPlus.LOGGER.debug("Cerealian ball set at {} is v{}, up to date.", target, installed);
            return;
        }

        for (String rel : DEFINITION_FILES) {
            Path out = target.resolve(rel);
            // The backup name carries the old version, e.g. dragon.json becomes dragon.json.bak-v3
            // when upgrading from 3; an existing backup of that name is left alone, so a re-run
            // keeps the first copy.
            Path backup = out.resolveSibling(out.getFileName() + ".bak-v" + installed);
            if (Files.exists(out) && !Files.exists(backup)) Files.copy(out, backup);
            // Returning here skips writeVersion, so the marker keeps the old number and the
            // upgrade is tried again on the next install call.
            if (!extract(rel, out)) return;
        }
        writeVersion(target, PACK_VERSION);

        DMZPlus.LOGGER.info(
                "Updated the Cerealian ball set at {} from v{} to v{}. Your previous definition files are kept alongside as .bak-v{} in case you had tuned them.",
                target, installed, PACK_VERSION, installed);
    }

    static boolean needsUpgrade(int installedVersion) {
        return installedVersion < PACK_VERSION;
    }

    /**
     * A null or non-numeric marker such as "abc" reads as 1; whitespace is trimmed, so " 4\n"
     * gives 4.
     */
    static int parseVersion(String raw) {
        if (raw == null) return 1;
        try {
            return Integer.parseInt(raw.trim());
        } catch (NumberFormatException notAVersion) {
            return 1;
        }
    }

    private static int readVersion(Path target) {
        Path marker = target.resolve(VERSION_MARKER);
        if (!Files.isRegularFile(marker)) return 1;
        try {
            return parseVersion(Files.readString(marker));
        } catch (Exception unreadable) {
            return 1;
        }
    }

    private static void writeVersion(Path target, int version) throws Exception {
        Files.writeString(target.resolve(VERSION_MARKER), Integer.toString(version));
    }

    private static boolean extract(String rel, Path out) throws Exception {
        Files.createDirectories(out.getParent());
        try (InputStream in = CerealBallSetInstaller.class.getResourceAsStream(JAR_ROOT + rel)) {
            if (in == null) {
                DMZPlus.LOGGER.error("Cerealian ball set is missing {} inside the jar; the set will not work. This is a packaging fault.",
                        JAR_ROOT + rel);
                return false;
            }
            try (OutputStream os = Files.newOutputStream(out)) {
                in.transferTo(os);
            }
        }
        return true;
    }
}

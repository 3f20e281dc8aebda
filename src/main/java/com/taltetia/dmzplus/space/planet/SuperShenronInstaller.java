package com.taltetia.dmzplus.space.planet;

import com.taltetia.dmzplus.DMZPlus;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Installs the built-in Super Shenron pack from this jar into {@code dragonballs/super/} in the game
 * directory.
 *
 * <p>Files that already exist are left alone. Only when the installed pack version is older than
 * {@link #PACK_VERSION} are the {@code definitions/} files rewritten; {@code assets/} files never are.
 * DragonMineZ reads this folder during its own mod construction, so a fresh install may only take
 * effect after one restart; that is logged.
 */
public final class SuperShenronInstaller {

    private static final String JAR_ROOT = "/dragonballs/super/";

    /**
     * Version of the shipped pack. An install with an older version has its {@code definitions/}
     * files rewritten; {@code assets/} files are never touched.
     */
    static final int PACK_VERSION = 5;

    private static final String VERSION_MARKER = ".pack-version";

    /** Relative to {@code dragonballs/super/} in the game directory. */
    static final List<String> FILES = List.of(
            "definitions/dragon.json",
            "definitions/wishes.json",
            "definitions/radar.json",
            "assets/dragon.json",
            "assets/radar.json");

    private SuperShenronInstaller() {}

    /** Safe to call repeatedly; a no-op once the pack is in place at the current version. */
    public static void install() {
        install(FMLPaths.GAMEDIR.get().resolve("dragonballs").resolve("super"));
    }

    static void install(Path target) {
        try {
            // This has to be decided before extracting, because extract creates the directory and
            // a later check would never see a fresh install.
            boolean fresh = !Files.isDirectory(target);
            for (String rel : FILES) {
                Path out = target.resolve(rel);
                // Files already on disk are never overwritten here, only missing ones are
                // extracted.
                if (Files.exists(out)) {
                    continue;
                }
                if (!extract(rel, out)) {
                    // The files extracted so far stay in place and no version marker is written.
                    // The next run then reads version 1 and rewrites the definitions.
                    return; // missing from the jar: stop here
                }
            }
            // The marker is written only for a new directory. An existing directory without one
            // reads as version 1 and gets its definitions rewritten.
            if (fresh) {
                Files.writeString(target.resolve(VERSION_MARKER), Integer.toString(PACK_VERSION));
                // DragonMineZ reads this folder during its own construction, so a fresh install may
                // only take effect after the next restart.
                DMZPlus.LOGGER.info(
                        "Installed Super Shenron (v{}) to {}. If he does not exist in game, restart once: "
                        + "DragonMineZ reads this folder during its own mod construction and may have "
                        + "already passed it.", PACK_VERSION, target);
                return;
            }
            // Files just extracted into an existing directory are already current; the upgrade
            // only concerns older definitions.
            upgradeIfStale(target);
        } catch (Exception exception) {
            DMZPlus.LOGGER.error(
                    "Failed to install Super Shenron at {}: {}", target, exception.toString());
        }
    }

    /**
     * Rewrites the {@code definitions/} files when the installed pack version is older than
     * {@link #PACK_VERSION}. {@code assets/} files are left as they are.
     */
    private static void upgradeIfStale(Path target) throws Exception {
        int installed = readVersion(target);
        // A marker from a newer pack also counts as current, so definitions are never downgraded.
        if (installed >= PACK_VERSION) {
            return;
        }
        for (String rel : FILES) {
            if (!rel.startsWith("definitions/")) {
                continue;
            }
            Path out = target.resolve(rel);
            // If the jar lacks the source, this file stays deleted and the marker is not bumped,
            // so the next run tries again.
            Files.deleteIfExists(out);
            if (!extract(rel, out)) {
                return;
            }
        }
        // The marker is bumped only after every definition has been rewritten.
        Files.writeString(target.resolve(VERSION_MARKER), Integer.toString(PACK_VERSION));
        DMZPlus.LOGGER.info(
                "Updated Super Shenron at {} from v{} to v{}. Restart once if he still behaves as the "
                + "old version: the folder is read during DragonMineZ's own construction.",
                target, installed, PACK_VERSION);
    }

    /** A missing or unreadable marker reads as version 1. */
    private static int readVersion(Path target) {
        Path marker = target.resolve(VERSION_MARKER);
        if (!Files.isRegularFile(marker)) {
            return 1;
        }
        try {
            // trim() lets a marker with a trailing newline or spaces still parse.
            return Integer.parseInt(Files.readString(marker).trim());
        } catch (Exception unreadable) {
            return 1;
        }
    }

    /** @return {@code false} when the source is missing from the jar, so the caller can back off. */
    private static boolean extract(String rel, Path out) throws Exception {
        // On a first install this also creates the target directory and its subfolders.
        Files.createDirectories(out.getParent());
        try (InputStream in = SuperShenronInstaller.class.getResourceAsStream(JAR_ROOT + rel)) {
            if (in == null) {
                // The file itself is not created when its source is missing.
                DMZPlus.LOGGER.error(
                        "Super Shenron is missing {} inside the jar; he will not exist. This is a packaging fault.",
                        JAR_ROOT + rel);
                return false;
            }
            // Files.newOutputStream creates the file or truncates an existing one.
            try (OutputStream os = Files.newOutputStream(out)) {
                in.transferTo(os);
            }
        }
        return true;
    }
}

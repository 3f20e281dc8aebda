/*
 * Checks that when Forge finds the space config file empty, reloads it and backs it up, the mod
 * logs one ERROR that names the backup holding the old settings, and that setting values back by
 * hand raises no report. The boot method starts the host once and fetches the tracked config and
 * its path from Forge's tracker. The edit method rewrites the file on disk, and reload makes Forge
 * read it again while it captures standard error. Both tests change the same file, so each edit
 * expects the text that the earlier steps left.
 */
package com.taltetia.dmzplus.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.taltetia.dmzplus.space.config.SpaceConfig;

import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import standin.Host;

/** A config Forge re-read as empty (and backed up) is reported at ERROR, naming the backup to copy back. */
class ConfigResetWatchTest {

    static Host host;
    static ModConfig space;
    static Path file;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
        space = ConfigTracker.INSTANCE.byFileName("dmzplus-space-server.toml");
        file = space.getFullPath();
    }

    /** Reloads the space config after the file changed on disk; returns what was logged meanwhile. */
    static String reload() {
        PrintStream err = System.err;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        // Standard error is replaced for the length of the reload, so whatever the reload prints
        // there comes back to the caller as one string.
        System.setErr(new PrintStream(logged, true));
        try {
            ConfigTracker.INSTANCE.reload(space);
        } finally {
            // This is restored in finally, so a reload that throws does not leave later tests
            // writing into the capture buffer.
            System.setErr(err);
        }
        // The captured text is printed again to the real stream, so it still shows in the test
        // output.
        err.print(logged);
        return logged.toString();
    }

    static void edit(String from, String to) throws Exception {
        String text = Files.readString(file);
        // Fails with the whole file as the message when the expected setting line is not there,
        // for example when an earlier step already changed it.
        assertTrue(text.contains(from), text);
        Files.writeString(file, text.replace(from, to));
    }

    @Test
    void aWipedConfigIsReportedWithTheBackupHoldingTheSettings() throws Exception {
        edit("evacuationSeconds = 60", "evacuationSeconds = 30");
        assertFalse(reload().contains("ERROR"));
        assertEquals(30, SpaceConfig.evacuationSeconds());
        // A backup numbered 1 already exists, so the backup Forge makes for the wipe is expected
        // to be numbered 2 (see the check on -2.toml.bak below).
        Files.copy(file, file.resolveSibling("dmzplus-space-server-1.toml.bak"));   // an earlier backup
        assertFalse(reload().contains("ERROR"));

        Files.writeString(file, "");                        // the file is found empty; Forge backs it up
        String logged = reload();
        // After the wipe the setting reads 60 again instead of the 30 set by hand.
        assertEquals(60, SpaceConfig.evacuationSeconds());
        assertTrue(logged.contains("ERROR") && logged.contains("dmzplus-space-server.toml was empty or unreadable"), logged);
        assertTrue(logged.contains("dmzplus-space-server-2.toml.bak"), logged);
        // A further reload with nothing new must not log the report a second time.
        assertFalse(reload().contains("ERROR"), "reported once");
    }

    @Test
    void settingsPutBackToDefaultByHandAreNoReset() throws Exception {
        // The value leaves 500.0 and comes back to it. A hand edit that restores the earlier text
        // must not be reported as a wipe.
        edit("minBlastPower = 500.0", "minBlastPower = 700.0");
        reload();
        edit("minBlastPower = 700.0", "minBlastPower = 500.0");
        assertFalse(reload().contains("ERROR"));
    }
}

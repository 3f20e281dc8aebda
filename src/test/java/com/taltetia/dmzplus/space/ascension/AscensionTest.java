package com.taltetia.dmzplus.space.ascension;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import com.taltetia.dmzplus.space.config.SpaceConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/**
 * Flying between surface, orbit and deep space (default config: ascend at Y 1000, descend at Y 0, arrive at Y 800,
 * orbit box 1200, capture radius 256, exit margin 64; Earth and Namek bodies of radius 300). Earth is at (3200, 384, 0), Namek at (0, 384, -4800).
 */
class AscensionTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    private static String where() {
        ServerPlayer p = host.player;
        return p.serverLevel().m_46472_().m_135782_() + " " + Math.round(p.getX()) + " " + Math.round(p.getY()) + " "
                + Math.round(p.getZ());
    }

    /** Flies the player to a spot and lets the ten-tick check run. */
    private static String flyTo(String dimension, double x, double y, double z) {
        host.teleport(dimension, x, y, z);
        // Ten ticks let the check run at least once at the new spot.
        host.tick(10);
        return where();
    }

    private static <T> void config(ForgeConfigSpec.ConfigValue<T> value, T to) {
        value.set(to);
        value.save();
        // Saves and reloads the tracked file, so the space config sees the value the way it would
        // after a file edit. Each change persists, so every test puts it back.
        ConfigTracker.INSTANCE.reload(ConfigTracker.INSTANCE.byFileName("dmzplus-space-server.toml"));
    }

    @Test
    void climbsFromEarthThroughOrbitIntoDeepSpaceAndBackDownToNamek() {
        // Y 999 is below the 1000 exit, so the player stays put.
        assertEquals("minecraft:overworld 10 999 20", flyTo("minecraft:overworld", 10, 999, 20), "below the exit altitude");
        // Y 1000 moves the player into Earth's orbit at arrival Y 800, keeping x/z.
        assertEquals("dmzplus:earth_orbit 10 800 20", flyTo("minecraft:overworld", 10, 1000, 20));
        // Out of the top of the orbit: beside Earth, 364 blocks out (body radius 300 + exit margin 64) along the drift (10, 20).
        assertEquals("dmzplus:universe_7_deep_space 3363 384 326", flyTo("dmzplus:earth_orbit", 10, 1000, 20));

        // Beside Namek straight after leaving Earth: capture is not armed yet.
        assertEquals("dmzplus:universe_7_deep_space 0 384 -4700", flyTo("dmzplus:universe_7_deep_space", 0, 384, -4700));
        // Clear of every planet arms it; coming back within the radius captures into Namek's orbit.
        flyTo("dmzplus:universe_7_deep_space", 0, 384, -4000);
        // z -1100 is 100 inside the 1200 box.
        assertEquals("dmzplus:namek_orbit 5 800 -1100", flyTo("dmzplus:universe_7_deep_space", 5, 384, -4700),
                "arrival is clamped 100 inside the 1200 orbit box");

        // Down through the orbit floor onto the surface, x/z kept.
        assertEquals("dragonminez:namek 5 800 -600", flyTo("dmzplus:namek_orbit", 5, 0, -600));
    }

    @Test
    void orbitEdgeDeepSpaceWrapAndSwitches() {
        // Past the orbit box sideways is deep space too, beside the orbit's planet.
        assertEquals("dmzplus:universe_7_deep_space 3564 384 0", flyTo("dmzplus:earth_orbit", 1201, 500, 0));
        // Deep space loops vertically: the top of the band (1968) comes out at its bottom (-32).
        assertEquals("dmzplus:universe_7_deep_space 20000 0 20000", flyTo("dmzplus:universe_7_deep_space", 20000, 2000, 20000));

        // A blacklisted dimension never transitions, even at Y 1500.
        config(SpaceConfig.DIMENSION_BLACKLIST, List.of("minecraft:overworld"));
        assertEquals("minecraft:overworld 0 1500 0", flyTo("minecraft:overworld", 0, 1500, 0), "blacklisted");
        config(SpaceConfig.DIMENSION_BLACKLIST, List.of());

        // Thresholds that do not nest (arrival above the exit) would bounce players: transitions stop.
        config(SpaceConfig.ARRIVAL_Y, 1200);
        // Arrival 1200 is above the 1000 exit, so every transition stops.
        assertEquals("minecraft:overworld 0 1500 0", flyTo("minecraft:overworld", 0, 1500, 0), "geometry unusable");
        config(SpaceConfig.ARRIVAL_Y, 800);
        // With arrival back at 800, the same climb works again.
        assertEquals("dmzplus:earth_orbit 0 800 0", flyTo("minecraft:overworld", 0, 1500, 0));

        config(SpaceConfig.ASCENSION_ENABLED, false);
        assertEquals("minecraft:overworld 0 1500 0", flyTo("minecraft:overworld", 0, 1500, 0), "ascension off");
        config(SpaceConfig.ASCENSION_ENABLED, true);
    }
}

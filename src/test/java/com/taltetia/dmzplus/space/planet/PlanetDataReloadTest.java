/*
 * Checks how the shipped planet data reaches PlanetRegistry, SolarSystemRegistry and SpaceMap. The
 * first test empties all three, runs /reload while capturing standard error, then checks several
 * results: the loaded planet and system keys, positions scaled by SpaceConfig.distanceScale, space
 * targets with orbits, and the stars in deep space. The second test calls the registry's apply
 * step directly with two JSON planets, to show that an unknown body shape still leaves both
 * registered.
 */
package com.taltetia.dmzplus.space.planet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.gson.JsonParser;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class PlanetDataReloadTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    /**
     * Builds a dimension key from a namespaced id string such as "dragonminez:namek".
     */
    private static ResourceKey<Level> dimension(String id) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id));
    }

    /** A data-pack reload (then the sync the host posts after it) loads the shipped planets and systems into the map. */
    @Test
    void dataPackReloadFillsTheRegistriesAndTheSpaceMap() {
        // Clearing first means every entry checked below must come from this reload and not from
        // the Host's startup load.
        PlanetRegistry.clear();
        SolarSystemRegistry.clear();
        SpaceMap.clear();

        // Standard error is redirected only around the reload and restored in finally, so a
        // failing command cannot leave it captured.
        PrintStream old = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setErr(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            host.command("/reload");
        } finally {
            System.setErr(old);
        }
        String log = bytes.toString(StandardCharsets.UTF_8);
        // Echoes the captured log to the real stream so it still appears in the test output.
        old.print(log);

        assertEquals(Set.of("minecraft:overworld", "dmzplus:earth_orbit", "dragonminez:namek", "dmzplus:namek_orbit",
                        "dmzplus:universe_7_deep_space"),
                PlanetRegistry.planets().keySet().stream().map(k -> k.m_135782_().toString()).collect(Collectors.toSet()));
        assertEquals(Set.of(new ResourceLocation("dmzplus:sol")), SolarSystemRegistry.systems().keySet());
        // Any line containing " ERROR " written during the reload fails the test, and the log is
        // shown.
        assertFalse(log.contains(" ERROR "), "the shipped planet data loads without errors:\n" + log);

        // the pinned system at the origin, Earth and Namek placed at their offsets and flyable through their orbits
        assertEquals(new SpaceMap.Pos(0, 0, 0), SpaceMap.systemCentres().get(new ResourceLocation("dmzplus:sol")));
        double scale = SpaceConfig.distanceScale();
        SpaceMap.Pos earth = SpaceMap.positionOf(dimension("minecraft:overworld")).orElseThrow();
        // Earth sits 400 units along +X from the origin, multiplied by the distance scale and
        // rounded; a scale of 2.5, for example, would give x = 1000. Namek is placed the same way
        // at 600 units along -Z.
        assertEquals((int) Math.round(400 * scale), earth.x());
        assertEquals(0, earth.z());
        SpaceMap.Pos namek = SpaceMap.positionOf(dimension("dragonminez:namek")).orElseThrow();
        assertEquals(0, namek.x());
        assertEquals((int) Math.round(-600 * scale), namek.z());
        // Only the two surface planets are targets; the orbit and deep-space dimensions are left
        // out.
        assertEquals(Set.of("minecraft:overworld", "dragonminez:namek"), SpaceMap.spaceTargets().stream()
                .map(t -> t.planet().m_135782_().toString()).collect(Collectors.toSet()));
        assertTrue(SpaceMap.spaceTargets().stream().allMatch(t -> t.orbit().isPresent()));
        assertEquals(Set.of(new ResourceLocation("dmzplus:sol")),
                SpaceMap.starsIn(dimension("dmzplus:universe_7_deep_space")).keySet());
    }

    /** A planet file naming an unknown body shape does not stop the other files loading. */
    @Test
    void aPlanetWithAnUnknownShapeDoesNotStopTheOthers() {
        String planet = "{\"dimension\": \"%s\", \"oxygen\": true, \"temperature\": 25, \"body\": {\"shape\": \"%s\", \"radius\": 300}}";
        // Calls the reload listener's apply step directly with an in-memory map of two planets,
        // one with a sphere body and one with a cone body.
        new PlanetRegistry().m_5787_(Map.of(
                new ResourceLocation("dmzplus:namek"), JsonParser.parseString(planet.formatted("dragonminez:namek", "sphere")),
                new ResourceLocation("dmzplus:cone"), JsonParser.parseString(planet.formatted("dmzplus:cone", "cone"))), null, null);
        // Both keys being present shows that the cone planet did not block its neighbour.
        assertEquals(Set.of(dimension("dragonminez:namek"), dimension("dmzplus:cone")), PlanetRegistry.planets().keySet());
    }
}

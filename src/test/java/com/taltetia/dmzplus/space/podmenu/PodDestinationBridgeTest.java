/*
 * Checks that PodDestinationBridge publishes the data pack's surface planets into DragonMineZ's
 * SpacePodDestinationRegistry under ids prefixed "dmzplus_planet:". The first test reads the
 * entries the Host's startup produced. It checks each entry's name, flags, fallback icon and an
 * unlock rule tied to visiting the planet, then reloads data to see the entries kept. The second
 * test sets the registry list by hand and calls refresh. It checks that a dimension DragonMineZ
 * already lists keeps its own entry, and that the SpaceConfig.ENABLED switch removes every
 * published entry.
 */
package com.taltetia.dmzplus.space.podmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.dragonminez.common.spacepod.SpacePodDestinationDefinition;
import com.dragonminez.common.spacepod.SpacePodDestinationRegistry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Surface planets of the data pack show up in DragonMineZ's space-pod menu. */
class PodDestinationBridgeTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    private static List<String> ids() {
        // Returns ids in registry order; the first test sorts them because order is not what it
        // checks.
        return SpacePodDestinationRegistry.getServerDestinations().stream().map(SpacePodDestinationDefinition::id).toList();
    }

    private static SpacePodDestinationDefinition dmz(String id, String dimension) {
        // Builds a minimal DragonMineZ destination from JSON with only an id, a dimension and a
        // name.
        JsonObject json = JsonParser.parseString("{\"id\":\"" + id + "\",\"dimension\":\"" + dimension + "\",\"name\":\"x\"}")
                .getAsJsonObject();
        return SpacePodDestinationDefinition.fromJson(json);
    }

    @Test
    void surfacePlanetsArePublishedAndSurviveADmzReload() {
        assertEquals(List.of("dmzplus_planet:dragonminez:namek", "dmzplus_planet:minecraft:overworld"), ids().stream().sorted().toList(),
                "surfaces only: no orbit or deep space entries");
        SpacePodDestinationDefinition namek = SpacePodDestinationRegistry.getDestination("dmzplus_planet:dragonminez:namek");
        assertEquals("dragonminez:namek", namek.dimension());
        assertEquals("planet.dragonminez.namek", namek.name());
        assertTrue(namek.translate() && namek.showWhenLocked());
        assertEquals(1, namek.iconIndex(), "no icon declared: DragonMineZ's fallback icon");
        // The unlock rule fails until the player has been on Namek and passes once they have been
        // teleported there.
        assertFalse(namek.unlockRules().test(host.player), "locked until Namek has been visited");
        host.teleport("dragonminez:namek", 0, 100, 0);
        assertTrue(namek.unlockRules().test(host.player));

        // DragonMineZ reloads its own list (/reload): ours are merged back in by the mixin on its apply.
        host.reloadData();
        // Two entries after the reload means ours were merged back without duplicates.
        assertEquals(2, ids().size(), ids().toString());
    }

    @Test
    void dmzOwnEntriesWinAndTheSwitchIsHonoured() {
        // One entry covers Namek's dimension under DragonMineZ's own id; the other reuses our
        // Earth id, so refresh has to replace it and not add a second one.
        SpacePodDestinationRegistry.setServerDestinations(List.of(dmz("namek", "dragonminez:namek"),
                dmz("dmzplus_planet:minecraft:overworld", "minecraft:overworld")));
        PodDestinationBridge.refresh();
        assertEquals(List.of("namek", "dmzplus_planet:minecraft:overworld"), ids(),
                "Namek is DragonMineZ's own already; our stale Earth entry is replaced, not doubled");

        // Switched back on at the end so later tests see the space module enabled.
        SpaceConfig.ENABLED.set(false);
        SpacePodDestinationRegistry.setServerDestinations(List.of(dmz("namek", "dragonminez:namek")));
        PodDestinationBridge.refresh();
        assertEquals(List.of("namek"), ids(), "space module off: nothing published");
        SpaceConfig.ENABLED.set(true);
    }
}

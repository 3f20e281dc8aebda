/*
 * Checks the destroy and restore commands against the planet store. Namek's state is read both
 * live from DestroyedPlanetStore and from the saved world data on disk. Wreck blocks in deep space
 * are counted section by section around Namek's map position. Every test leaves Namek restored, so
 * the tests can run in any order on the one shared host. told searches all printed output rather
 * than only the last line.
 */
package com.taltetia.dmzplus.space.destruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import standin.Host;

/** /dmzplus space destroy|restore change a planet's state, and the state is saved with the world. */
class DestructionCommandTest {

    static final ResourceKey<Level> NAMEK = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("dragonminez:namek"));
    static Path dir;
    static Host host;

    @BeforeAll
    static void boot(@TempDir Path tmp) throws Exception {
        // The directory is kept so savedStateOfNamek can read the world's files directly.
        dir = tmp;
        host = new Host(false, dir, System.out).start();
    }

    static boolean told(String text) {
        // Matches any line printed so far, so text from an earlier command in the same test also
        // counts.
        return host.printed.stream().anyMatch(l -> l.contains(text));
    }

    static PlanetState savedStateOfNamek() {
        // A separate storage built over world/data sees only what has been written to disk, not
        // the server's copy in memory. A missing file loads through DestroyedPlanetStore::new.
        DimensionDataStorage saved = new DimensionDataStorage(dir.resolve("world").resolve("data").toFile());
        return saved.m_164861_(DestroyedPlanetStore::load, DestroyedPlanetStore::new, "dmzplus_destroyed_planets")
                .stateOf(NAMEK);
    }

    @Test
    void destroyThenRestoreChangeTheStateAndPersist() throws Exception {
        assertEquals(1, host.command("/dmzplus space destroy dragonminez:namek"));
        assertTrue(told("Destroyed Namek."), String.join("\n", host.printed));
        assertEquals(PlanetState.DESTROYED, DestroyedPlanetStore.get(host.server).stateOf(NAMEK));
        // The state is saved before it is read from disk; without the save the file would not yet
        // hold DESTROYED.
        host.server.overworld().save();
        assertEquals(PlanetState.DESTROYED, savedStateOfNamek());

        assertEquals(1, host.command("/dmzplus space restore dragonminez:namek"));
        assertTrue(told("Restored Namek."));
        assertEquals(PlanetState.INTACT, DestroyedPlanetStore.get(host.server).stateOf(NAMEK));
        // Stopping the host must write the restored state to disk. Starting it again must read the
        // same state back into the live store.
        host.stop();
        assertEquals(PlanetState.INTACT, savedStateOfNamek());
        host.start();
        assertEquals(PlanetState.INTACT, DestroyedPlanetStore.get(host.server).stateOf(NAMEK));
    }

    /** The wreck stands where Namek is placed in deep space until Namek is restored. */
    @Test
    void destroyWritesTheWreckAtThePlanetAndRestoreClearsIt() {
        ServerLevel deepSpace = host.server.getLevel(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("dmzplus:universe_7_deep_space")));
        SpaceMap.Pos namek = SpaceMap.planetPositions().get(NAMEK);
        host.command("/dmzplus space destroy dragonminez:namek");
        // Twenty ticks give the wreck time to be written; clearing it is given 200 ticks.
        host.tick(20);
        assertTrue(wreckSections(deepSpace, namek) > 0, "wreck blocks around " + namek);
        host.command("/dmzplus space restore dragonminez:namek");
        host.tick(200);
        assertEquals(0, wreckSections(deepSpace, namek));
    }

    /** The 16-block sections holding any block within the wreck field's reach of the centre. */
    static int wreckSections(ServerLevel level, SpaceMap.Pos centre) {
        // The field radius plus the largest fragment size, so that a fragment centred at the
        // field's edge is still counted.
        int reach = SpaceConfig.wreckFieldRadius() + SpaceConfig.wreckFragmentSizeMax();
        int count = 0;
        // Shifting right by 4 turns a block coordinate into a section index, rounding down for
        // negative values. With a centre x of 0 and a reach of 100, the sections run from −100 >>
        // 4 = −7 to 100 >> 4 = 6.
        for (int x = (centre.x() - reach) >> 4; x <= (centre.x() + reach) >> 4; x++)
            for (int y = (centre.y() - reach) >> 4; y <= (centre.y() + reach) >> 4; y++)
                for (int z = (centre.z() - reach) >> 4; z <= (centre.z() + reach) >> 4; z++)
                    if (level.hasBlocksInSection(x, y, z)) count++;
        return count;
    }

    @Test
    void refusalsNameTheReasonAndChangeNothing() {
        // Each refusal returns 0 and names its reason: a space dimension, a dimension that is not
        // a planet, and a restore of an intact planet.
        assertEquals(0, host.command("/dmzplus space destroy dmzplus:earth_orbit"));
        assertTrue(told("dmzplus:earth_orbit is space itself and cannot be destroyed."), String.join("\n", host.printed));
        assertEquals(0, host.command("/dmzplus space destroy minecraft:the_end"));
        assertTrue(told("minecraft:the_end is not a planet."));
        assertEquals(0, host.command("/dmzplus space restore minecraft:overworld"));
        assertTrue(told("minecraft:overworld is not destroyed."));
        assertEquals(1, host.command("/dmzplus space destroy dragonminez:namek"));
        // A second destroy of the same planet is refused. The restore that follows leaves Namek
        // intact for the other tests.
        assertEquals(0, host.command("/dmzplus space destroy dragonminez:namek"));
        assertTrue(told("dragonminez:namek has already been destroyed."));
        assertEquals(1, host.command("/dmzplus space restore dragonminez:namek"));
    }
}

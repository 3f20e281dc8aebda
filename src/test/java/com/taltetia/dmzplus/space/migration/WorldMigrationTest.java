/*
 * Checks that opening a saved world through the storage layer renames the legacy dmzplusspace
 * identifiers into the dmzplus namespace. One Host is started for the class on a JUnit temporary
 * directory. oldWorld builds a world folder under its saves directory, and each of its level.dat,
 * a region file and a server config uses the old ids. open then reads that world's data tag, which
 * is where the rename runs. The first test inspects the rewritten tag tree, the moved dimension
 * folder, the backup and the config. The second shows that a second opening changes nothing and
 * that a world with no files is tolerated.
 */
package com.taltetia.dmzplus.space.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.level.storage.LevelStorageSource;
import standin.Host;

/** Opening a world saved with the old dmzplusspace ids renames them (LevelStorageAccessMigrationMixin). */
class WorldMigrationTest {

    static Host host;
    /**
     * World folders must be created under this directory because open builds its
     * LevelStorageSource from it.
     */
    static Path saves;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
        saves = dir.resolve("saves");
    }

    /** A save from before the move into the dmzplus namespace. */
    static Path oldWorld(String name) throws Exception {
        Path world = saves.resolve(name);
        // Builds Data with WorldGenSettings, DataPacks and Player under it, and puts an old id in
        // each place the migration must find: a dimension key, its type, its generator settings,
        // an enabled pack name and the player's dimension.
        CompoundTag orbit = new CompoundTag();
        orbit.m_128359_("type", "dmzplusspace:earth_orbit");
        CompoundTag generator = new CompoundTag();
        generator.m_128359_("settings", "dmzplusspace:orbit");
        orbit.m_128365_("generator", generator);
        CompoundTag dimensions = new CompoundTag();
        dimensions.m_128365_("dmzplusspace:earth_orbit", orbit);
        CompoundTag worldGen = new CompoundTag();
        worldGen.m_128365_("dimensions", dimensions);
        ListTag enabled = new ListTag();
        // The first test reads index 1 of this list, so the order matters: vanilla first, then the
        // mod pack.
        enabled.add(StringTag.m_129297_("vanilla"));
        enabled.add(StringTag.m_129297_("mod:dmzplusspace"));
        CompoundTag packs = new CompoundTag();
        packs.m_128365_("Enabled", enabled);
        CompoundTag player = new CompoundTag();
        player.m_128359_("Dimension", "dmzplusspace:deep_space");
        CompoundTag data = new CompoundTag();
        data.m_128365_("WorldGenSettings", worldGen);
        data.m_128365_("DataPacks", packs);
        data.m_128365_("Player", player);
        CompoundTag root = new CompoundTag();
        root.m_128365_("Data", data);
        // The region file under the old namespace folder lets the test check that the dimension
        // directory moves with its contents intact.
        Files.createDirectories(world.resolve("dimensions/dmzplusspace/earth_orbit/region"));
        Files.writeString(world.resolve("dimensions/dmzplusspace/earth_orbit/region/r.0.0.mca"), "chunks");
        NbtIo.m_128944_(root, world.resolve("level.dat").toFile());
        Files.createDirectories(world.resolve("serverconfig"));
        // Names deep space by its old id so the test can check that the migration also rewrites
        // server config files.
        Files.writeString(world.resolve("serverconfig/dmzplus-space-server.toml"),
                "[ascension]\n\tdeepSpaceDimension = \"dmzplusspace:deep_space\"\n");
        return world;
    }

    static void open(String name) {
        // Opening the world's access and reading its data tag is enough to run the migration; the
        // returned tag is discarded.
        new LevelStorageSource(saves).m_78260_(name).getDataTag(null, null, null, null);
    }

    @Test
    void openingAnOldWorldRenamesItsDimensionIds() throws Exception {
        Path world = oldWorld("old");
        open("old");
        CompoundTag data = NbtIo.m_128937_(world.resolve("level.dat").toFile()).m_128469_("Data");
        CompoundTag dimensions = data.m_128469_("WorldGenSettings").m_128469_("dimensions");
        // The key set must be exactly the new id, which shows the old key was removed and not
        // merely copied.
        assertEquals(java.util.Set.of("dmzplus:earth_orbit"), dimensions.m_128431_());
        assertEquals("dmzplus:earth_orbit", dimensions.m_128469_("dmzplus:earth_orbit").m_128461_("type"));
        assertEquals("dmzplus:orbit", dimensions.m_128469_("dmzplus:earth_orbit").m_128469_("generator").m_128461_("settings"));
        assertEquals("mod:dmzplus", data.m_128469_("DataPacks").m_128437_("Enabled", 8).m_128778_(1));
        // The deep-space id is not a plain namespace swap: dmzplusspace:deep_space becomes
        // dmzplus:universe_7_deep_space.
        assertEquals("dmzplus:universe_7_deep_space", data.m_128469_("Player").m_128461_("Dimension"));
        assertEquals("chunks", Files.readString(world.resolve("dimensions/dmzplus/earth_orbit/region/r.0.0.mca")));
        assertFalse(Files.exists(world.resolve("dimensions/dmzplusspace/earth_orbit")));
        // A copy of level.dat taken before rewriting is expected next to it under this suffix.
        assertTrue(Files.exists(world.resolve("level.dat_dmzplus_premigration")));
        assertTrue(Files.readString(world.resolve("serverconfig/dmzplus-space-server.toml"))
                .contains("\"dmzplus:universe_7_deep_space\""));
    }

    @Test
    void aCurrentWorldIsLeftAlone() throws Exception {
        Path world = oldWorld("current");
        open("current");
        // The first opening migrates, and its bytes are kept to compare with the file after the
        // second opening.
        byte[] migrated = Files.readAllBytes(world.resolve("level.dat"));
        // With the backup deleted, its reappearance would show that the second opening rewrote the
        // file again.
        Files.delete(world.resolve("level.dat_dmzplus_premigration"));
        open("current");                                    // a second opening finds nothing stale
        // The arrays are compared through toString because assertEquals on two byte arrays would
        // compare references.
        assertEquals(java.util.Arrays.toString(migrated), java.util.Arrays.toString(Files.readAllBytes(world.resolve("level.dat"))));
        assertFalse(Files.exists(world.resolve("level.dat_dmzplus_premigration")));
        open("missing");                                    // no level.dat: nothing to do, no failure
    }
}

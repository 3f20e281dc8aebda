/*
 * Drives the mod's wishes through DragonMineZ's own wish registry and grant packet. It covers the
 * hbtc_key wish listed by /dmzplus wishes, withdrawn once a configured grant limit is reached,
 * counted across a server restart and offered again after a reset, and the mod's and the world's
 * wishes coming back after a data pack /reload. The helpers read a dragon's current wishes as
 * JSON, find a wish's position by a JSON fragment, and grant a wish as the player by spawning a
 * Shenron entity and handling a GrantWishC2S for it. All tests share one started host. The limit
 * test puts HBTC_MAX_KEY_WISHES back to 0 in finally, so the other tests see the key wish as
 * unlimited.
 */
package com.taltetia.dmzplus.core.wish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.network.C2S.GrantWishC2S;
import com.dragonminez.common.wish.DragonWishRegistry;
import com.dragonminez.common.wish.Wish;
import com.dragonminez.common.wish.WishManager;
import com.taltetia.dmzplus.config.DMZPlusConfig;

import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class WishCommandTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    /** The wishes a dragon offers, as JSON lines. */
    static String offered(String dragon) {
        // Each wish is turned to JSON and the results are joined with newlines, so one contains
        // check covers everything the dragon offers right now.
        return String.join("\n", DragonWishRegistry.getWishes(dragon).stream().map(Wish::toJson).toList());
    }

    static int indexOf(String dragon, String json) {
        List<Wish> wishes = DragonWishRegistry.getWishes(dragon);
        // Returns the first position whose JSON holds the fragment, or -1 if none does. The
        // position is looked up on every call because withdrawing a wish moves the ones after it.
        for (int i = 0; i < wishes.size(); i++) if (wishes.get(i).toJson().contains(json)) return i;
        return -1;
    }

    /** The player picks one of Shenron's wishes, through DragonMineZ's grant packet. */
    static void wishFromShenron(int index) {
        // A new dragon entity is given the shenron definition and added to the player's level, so
        // the packet handler can find it by its UUID.
        DragonWishEntity dragon = new DragonWishEntity(null, host.player.serverLevel());
        dragon.setDragonDefinitionId("shenron");
        host.player.serverLevel().addFreshEntity(dragon);
        // The context is marked player-to-server with the host's player as sender, and the handler
        // is given a supplier that returns it.
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, host.player);
        GrantWishC2S.handle(new GrantWishC2S(dragon.getUUID(), List.of(index)), () -> context);
    }

    static String last() {
        // The most recent line the host printed. It is read right after a command to check that
        // command's reply.
        return host.printed.get(host.printed.size() - 1);
    }

    @Test
    void listsTheHbtcKeyWishReconciledAtStart() {
        assertTrue(offered("shenron").contains("\"dmzplus:hbtc_key\""), offered("shenron"));
        // With the limit at 0 the listing shows the wish as unlimited, and the command returns 1.
        assertEquals(1, host.command("/dmzplus wishes"));
        assertTrue(host.printed.stream().anyMatch(l -> l.equals("[DMZ-Plus-Wishes] hbtc_key: 0 granted (unlimited)")),
                String.join("\n", host.printed));
    }

    @Test
    void aWishAtItsLimitIsWithdrawnCountedAcrossARestartAndResetReoffersIt() throws Exception {
        // A limit of 1 means a single grant uses the wish up.
        DMZPlusConfig.HBTC_MAX_KEY_WISHES.set(1);
        try {
            // The count is taken before the grant so the test can prove that exactly one wish is
            // withdrawn, not the whole list.
            int before = DragonWishRegistry.getWishes("shenron").size();
            wishFromShenron(indexOf("shenron", "dmzplus:hbtc_key"));
            assertEquals(1, host.player.getInventory().m_18947_(com.taltetia.dmzplus.feature.hbtc.HbtcRegistries.HBTC_KEY.get()));
            assertEquals(1, WishGrantCounts.get(host.server).count("hbtc_key"));
            assertFalse(offered("shenron").contains("dmzplus:hbtc_key"), offered("shenron"));
            assertEquals(before - 1, DragonWishRegistry.getWishes("shenron").size(), "only the key wish goes");

            host.stop();
            // Stopping and starting the same host reloads the world, so the count must come back
            // from saved data, not from memory.
            host.start();
            assertEquals(1, WishGrantCounts.get(host.server).count("hbtc_key"), "dmzplus_wish_grants outlives a restart");
            assertFalse(offered("shenron").contains("dmzplus:hbtc_key"), "still withdrawn after the restart");
            host.command("/dmzplus wishes");
            // The listing shows granted over limit, for example 1/1, and marks the wish as no
            // longer offered.
            assertEquals("[DMZ-Plus-Wishes] hbtc_key: 1/1 granted (exhausted, no longer offered)", last());

            // A reset returns 1 and puts the wish back into Shenron's list right away.
            assertEquals(1, host.command("/dmzplus wishes reset hbtc_key"));
            assertEquals("[DMZ-Plus-Wishes] Reset the grant count for 'hbtc_key'.", last());
            assertTrue(offered("shenron").contains("dmzplus:hbtc_key"), offered("shenron"));
            host.command("/dmzplus wishes");
            assertEquals("[DMZ-Plus-Wishes] hbtc_key: 0/1 granted", last());

            // After a reset the count is gone, so a second reset returns 0 and reports that the
            // wish was never granted.
            assertEquals(0, host.command("/dmzplus wishes reset hbtc_key"));
            assertEquals("[DMZ-Plus-Wishes] Nothing to reset for 'hbtc_key'; it has never been granted.", last());
        } finally {
            DMZPlusConfig.HBTC_MAX_KEY_WISHES.set(0);
        }
    }

    /** A /reload replaces DragonMineZ's wish registry; the world's wishes and the mod's come back. */
    @Test
    void afterADataPackReloadTheModsWishesAndTheWorldsConfigAreStillOffered() throws Exception {
        // The world's own config for Shenron offers one wish, 3 gold ingots. It is written before
        // the reload so the reload has to merge it in.
        Path folder = WishManager.wishFolder(host.server);
        Files.createDirectories(folder);
        Files.writeString(folder.resolve("shenron.json"),
                "[{\"type\":\"item\",\"name\":\"Gold\",\"description\":\"d\",\"item\":\"minecraft:gold_ingot\",\"count\":3}]");
        // Destroying Namek is what makes the restore-planet wish appear. If the command does not
        // return 1, the host's output is shown.
        assertEquals(1, host.command("/dmzplus space destroy dragonminez:namek"), String.join("\n", host.printed));

        // The reload replaces DragonMineZ's wish registry, so every check below proves the wishes
        // were put back afterwards.
        host.command("/reload");

        String shenron = offered("shenron");
        assertTrue(shenron.contains("minecraft:gold_ingot"), "the world's wish config is merged back: " + shenron);
        assertTrue(shenron.contains("\"dmzplus:hbtc_key\""), "HBTC key wish: " + shenron);
        assertTrue(shenron.contains("dmzplus npc zuno revive"), "Zuno's revive wish: " + shenron);
        assertTrue(shenron.contains("dmzplus space restore dragonminez:namek"), "restore-planet wish: " + shenron);
        // Porunga has no file in the world's folder. It still gets the mod's revive wish on top of
        // DragonMineZ's defaults, which include Senzu.
        assertTrue(offered("porunga").contains("dmzplus npc zuno revive"), offered("porunga"));
        assertTrue(offered("porunga").contains("Senzu"), "a dragon without a config file keeps DMZ's defaults");
    }
}

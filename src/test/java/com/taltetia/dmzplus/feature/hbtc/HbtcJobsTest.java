/*
 * Runs the Hyperbolic Time Chamber module through one Host. It covers the door click path (key
 * check, spending one key, refusal during the cooldown that leaving or dying starts), a time
 * budget that drains only inside the chamber and ejects to the overworld when empty, the admin
 * subcommand replies, and the key wish that follows a config flag on reload. Results are read from
 * the last printed line, so each click flushes messages first. A BeforeEach puts the player
 * outside with an empty inventory, no cooldown and a full budget, because server and player are
 * shared.
 */
package com.taltetia.dmzplus.feature.hbtc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.dragonminez.common.init.MainBlocks;
import com.dragonminez.common.wish.DragonWishRegistry;
import com.dragonminez.common.wish.Wish;
import com.taltetia.dmzplus.config.DMZPlusConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class HbtcJobsTest {

    /**
     * clickDoor places the portal block at this fixed spot before every click, so the door's state
     * never depends on earlier tests.
     */
    static final BlockPos DOOR = new BlockPos(3, 70, 3);
    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    @BeforeEach
    void outsideWithNoKeyNoCooldown() {
        host.teleport("minecraft:overworld", 0.5, 70, 0.5);
        host.player.getInventory().m_6211_();
        host.command("/dmzplus hbtc cooldown reset");
        host.command("/dmzplus hbtc time reset");
    }

    static Item key() {
        return HbtcRegistries.HBTC_KEY.get();
    }

    /** A right click on the Time Chamber door; true when it goes through to the block. */
    static boolean clickDoor() {
        host.server.overworld().m_46597_(DOOR, MainBlocks.TIME_CHAMBER_PORTAL.get().m_49966_());
        PlayerInteractEvent.RightClickBlock click = new PlayerInteractEvent.RightClickBlock(host.player, InteractionHand.MAIN_HAND,
                DOOR, new BlockHitResult(Vec3.m_82512_(DOOR), Direction.NORTH, DOOR, false));
        host.post(click);
        host.flushMessages();
        // Not canceled means the click reaches the block; a refusal cancels it.
        return !click.isCanceled();
    }

    static String last() {
        // Throws if nothing has been printed yet; callers only use it right after a command or a
        // click that prints.
        return host.printed.get(host.printed.size() - 1);
    }

    @Test
    void theDoorLetsAKeyHolderInSpendingTheKeyAndLeavingStartsTheCooldown() {
        // The inventory was emptied in the BeforeEach, so this first click is refused.
        assertFalse(clickDoor());
        assertEquals("[DMZ-Plus-HBTC] You need a Hyperbolic Time Chamber Key to enter.", last());

        host.give("dmzplus:hbtc_key", 2);
        // The budget is lowered to 5 minutes first, so the 20:00 reported below proves that
        // entering refills it to the cap.
        host.command("/dmzplus hbtc time set 5");
        assertTrue(clickDoor());
        assertEquals(1, host.player.getInventory().m_18947_(key()), "one key spent");
        host.command("/dmzplus hbtc time query");
        assertEquals("[DMZ-Plus-HBTC] Dev has 20:00 of HBTC time left.", last(), "entering refills the budget");

        // The block teleports; leaving starts the cooldown, and the door refuses until it ends.
        host.teleport("dragonminez:time_chamber", 0.5, 70, 0.5);
        // Leaving the chamber starts a 300-second cooldown, which query and status both render as
        // 5:00.
        host.teleport("minecraft:overworld", 0.5, 70, 0.5);
        assertFalse(clickDoor());
        assertEquals("[DMZ-Plus-HBTC] The Time Chamber Key is recharging: 300 seconds left.", last());
        assertEquals(1, host.player.getInventory().m_18947_(key()), "a refused click spends nothing");
        host.command("/dmzplus hbtc cooldown query");
        assertEquals("[DMZ-Plus-HBTC] Dev cannot enter HBTC for 5:00.", last());
        host.command("/dmzplus hbtc status");
        assertEquals("[DMZ-Plus-HBTC] You have 20:00 of HBTC time left. You can't enter for another 5:00.", last());

        host.command("/dmzplus hbtc cooldown reset");
        assertEquals("[DMZ-Plus-HBTC] Cleared Dev's HBTC entry cooldown.", last());
        host.command("/dmzplus hbtc cooldown query");
        assertEquals("[DMZ-Plus-HBTC] Dev can enter HBTC.", last());

        // Dying inside the chamber starts the cooldown too.
        host.teleport("dragonminez:time_chamber", 0.5, 70, 0.5);
        // Death inside the chamber, with no exit teleport, must also arm the full 5:00 cooldown.
        host.kill();
        host.command("/dmzplus hbtc cooldown query");
        assertEquals("[DMZ-Plus-HBTC] Dev cannot enter HBTC for 5:00.", last());

        // Without requireKey the door itself is the key.
        host.command("/dmzplus hbtc cooldown reset");
        // Flipped only inside try/finally, so a failing assert cannot leave requireKey off for the
        // other tests.
        DMZPlusConfig.HBTC_REQUIRE_KEY.set(false);
        try {
            // Emptied again so the click succeeds with no key at all.
            host.player.getInventory().m_6211_();
            assertTrue(clickDoor());
        } finally {
            DMZPlusConfig.HBTC_REQUIRE_KEY.set(true);
        }
    }

    @Test
    void theBudgetDrainsInsideAndAnEmptyBudgetEjectsToTheOverworld() {
        // One minute of budget. 600 ticks at 20 per second is 30 seconds, leaving 0:30, and the
        // next 600 ticks use it up.
        host.command("/dmzplus hbtc time set 1");
        assertEquals("[DMZ-Plus-HBTC] Set Dev's HBTC time to 1:00.", last());
        host.teleport("dragonminez:time_chamber", 0.5, 70, 0.5);
        host.tick(600);
        host.command("/dmzplus hbtc status");
        assertEquals("[DMZ-Plus-HBTC] You have 0:30 of HBTC time left. You can enter now.", last());
        host.tick(600);
        // An empty budget puts the player in the overworld with a yaw of 180.
        assertEquals("minecraft:overworld", host.player.serverLevel().m_46472_().m_135782_().toString());
        assertEquals(180.0f, host.player.getYRot());
        host.command("/dmzplus hbtc time query");
        assertEquals("[DMZ-Plus-HBTC] Dev has 0:00 of HBTC time left.", last());

        // Outside the chamber the budget does not drain.
        host.command("/dmzplus hbtc time reset");
        assertEquals("[DMZ-Plus-HBTC] Reset Dev's HBTC time to 20:00.", last());
        // 100 ticks spent outside the chamber leave the 20:00 untouched.
        host.tick(100);
        host.command("/dmzplus hbtc time query");
        assertEquals("[DMZ-Plus-HBTC] Dev has 20:00 of HBTC time left.", last());

        // set clamps to the cap; the module off refuses every subcommand.
        host.command("/dmzplus hbtc time set 999");
        // 999 minutes is clamped to the 20:00 cap.
        assertEquals("[DMZ-Plus-HBTC] Set Dev's HBTC time to 20:00.", last());
        DMZPlusConfig.HBTC_ENABLED.set(false);
        try {
            // With the module off, the command returns 0 and prints a [fail] line.
            assertEquals(0, host.command("/dmzplus hbtc status"));
            assertEquals("[fail] [DMZ-Plus-HBTC] The HBTC module is disabled (hbtc.enabled = false).", last());
        } finally {
            DMZPlusConfig.HBTC_ENABLED.set(true);
        }
    }

    @Test
    void theKeyWishFollowsAddKeyWishAtTheNextReload() {
        assertTrue(shenronOffersTheKey());
        DMZPlusConfig.HBTC_ADD_KEY_WISH.set(false);
        try {
            // The wish list is rebuilt by /reload, so the flag change is only visible after it.
            host.command("/reload");
            assertFalse(shenronOffersTheKey());
        } finally {
            DMZPlusConfig.HBTC_ADD_KEY_WISH.set(true);
        }
        // Reloaded again after restoring the flag, so later tests and the grant below see the key
        // wish.
        host.command("/reload");
        assertTrue(shenronOffersTheKey());
        // Takes the first Shenron wish whose JSON mentions the key and grants it directly. The
        // inventory started empty, so a count of exactly one shows the grant gave one key.
        Wish wish = DragonWishRegistry.getWishes("shenron").stream().filter(w -> w.toJson().contains("dmzplus:hbtc_key")).findFirst().orElseThrow();
        wish.grant(host.player);
        assertEquals(1, host.player.getInventory().m_18947_(key()));
    }

    static boolean shenronOffersTheKey() {
        // Matches the id with its surrounding quotes, so only a JSON string equal to the whole id
        // counts.
        return DragonWishRegistry.getWishes("shenron").stream().anyMatch(w -> w.toJson().contains("\"dmzplus:hbtc_key\""));
    }
}

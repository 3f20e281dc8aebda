/*
 * Checks the Hell feature. Being at a low height in the Otherworld drops the player into the
 * Nether at a safe spot and marks them as in Hell. A death there respawns in Hell. A dead player's
 * trip to the Overworld lands back in the Otherworld before King Yemma, while a living player
 * passes normally and loses the mark after a tick. The safe-spot column scan is also tested
 * directly with predicates. All tests share one Host and player; the second test sets the alive
 * flag itself, since the first leaves it false.
 */
package com.taltetia.dmzplus.feature.hell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.OptionalInt;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class HellJobsTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    static String dimension() {
        // The current level's registry id as text, compared against ids such as
        // minecraft:the_nether.
        return host.player.serverLevel().m_46472_().m_135782_().toString();
    }

    static void setAlive(boolean alive) {
        // Does nothing if the stats capability is absent.
        StatsProvider.get(StatsCapability.INSTANCE, host.player).ifPresent(d -> d.getStatus().setAlive(alive));
    }

    @Test
    void fallingOffTheOtherworldLandsInHellWhichKeepsTheDeadUntilTheyClimbOut() {
        host.teleport("dragonminez:otherworld", 0.5, 10, 0.5);
        host.tick(1);
        // At y 10 the player stays, so only a low enough position triggers the drop.
        assertEquals("dragonminez:otherworld", dimension(), "above the floor nothing happens");

        host.teleport("dragonminez:otherworld", 0.5, 2, 0.5);
        // f_19789_ is set to 30 here and asserted back at 0.0 after the move into the Nether.
        host.player.f_19789_ = 30;
        host.tick(1);
        assertEquals("minecraft:the_nether", dimension());
        assertTrue(host.printed.contains("[DMZ-Plus-HELL] You fell from the Otherworld into Hell."));
        assertEquals(0.0f, host.player.f_19789_);
        assertTrue(HellState.isInHell(host.player));
        // A safe spot: a sturdy floor and two free blocks above it.
        ServerLevel nether = host.player.serverLevel();
        BlockPos feet = host.player.m_20183_();
        assertTrue(nether.m_8055_(feet.m_7495_()).m_60783_(nether, feet.m_7495_(), Direction.UP));
        assertFalse(nether.m_8055_(feet).m_60783_(nether, feet, Direction.UP));
        assertFalse(nether.m_8055_(feet.m_7494_()).m_60783_(nether, feet.m_7494_(), Direction.UP));

        // Death in Hell: the respawn goes back to Hell.
        host.kill();
        assertEquals("minecraft:the_nether", dimension());
        assertTrue(host.printed.contains("[DMZ-Plus-HELL] You died in Hell, and Hell keeps you."));

        // Dead in Hell, DragonMineZ's tick does not take the player to the Otherworld.
        setAlive(false);
        host.tick(1);
        assertEquals("minecraft:the_nether", dimension());

        // A dead player's portal to the Overworld leads to the Otherworld, before King Yemma.
        host.teleport("minecraft:overworld", 0.5, 70, 0.5);
        assertEquals("dragonminez:otherworld", dimension());
        // 41 and 10.5 are the fixed arrival Y and Z in the Otherworld that this test checks.
        assertEquals(41.0, host.player.getY());
        assertEquals(10.5, host.player.getZ());
        assertTrue(host.printed.contains("[DMZ-Plus-HELL] You climbed out of Hell and are back before King Yemma."));
        assertFalse(HellState.isInHell(host.player));
    }

    @Test
    void theLivingUseThePortalNormallyAndLeavingTheNetherClearsTheFlag() {
        setAlive(true);
        // Same low spot as before, without setting f_19789_, and the player still ends up in Hell.
        host.teleport("dragonminez:otherworld", 0.5, 2, 0.5);
        host.tick(1);
        assertTrue(HellState.isInHell(host.player));
        host.teleport("minecraft:overworld", 0.5, 70, 0.5);
        assertEquals("minecraft:overworld", dimension());
        host.tick(1);
        // The flag is only checked after a tick spent outside the Nether.
        assertFalse(HellState.isInHell(host.player));
        host.kill();
        // Without the Hell flag, death does not send the respawn back to the Nether.
        assertEquals("minecraft:overworld", dimension(), "out of Hell, a respawn stays out");
    }

    @Test
    void theSafeSpotScanSkipsHazardsAndNeedsTwoFreeBlocks() {
        // fire above the floor at 9, one free block above the floors at 7 and 5; the floor at 2 is safe.
        OptionalInt y = HellColumnScan.findSafeY(1, 12,
                h -> h == 9 || h == 5 || h == 7 || h == 2,
                h -> h == 10);
        // The result is the free block above the chosen floor: floor 2 gives 3. The unsafe floors
        // at 9, 7 and 5 are passed over.
        assertEquals(OptionalInt.of(3), y);
        // With no sturdy floor anywhere from 1 to 12, the scan returns empty instead of a
        // position.
        assertEquals(OptionalInt.empty(), HellColumnScan.findSafeY(1, 12, h -> false, h -> false));
    }
}

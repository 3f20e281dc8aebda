/*
 * Checks gravity strain with one shared Host. In a registered 20G gravity-device room, a character
 * loses all stamina first, then health, and is knocked down before reaching zero. While the player
 * is straining, a queued food regeneration task loses its stamina rate but keeps healing. Both
 * tests act on the same static host player, so each one puts back what it changed (knockdown,
 * health, position, the queue entry) before it returns.
 */
package com.taltetia.dmzplus.feature.gravity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.server.events.players.StatsEvents;
import com.dragonminez.server.util.GravityDeviceManager;
import com.taltetia.dmzplus.mixin.StatsEventsFoodQueueAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Gravity strain under heavy gravity: stamina, then health, then a knockdown; food stamina stripped. */
class GravityStrainTest {

    /**
     * Created once in boot and shared by both tests, which run against the same server and player.
     */
    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    private static StatsData character() {
        // orElse(null) followed by an immediate call means a missing capability fails the test
        // with an exception. The created-character flag is set before any stats are read.
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, host.player).orElse(null);
        data.getStatus().setHasCreatedCharacter(true);
        return data;
    }

    @Test
    void strainDrainsStaminaThenHealthThenKnocksDown() {
        StatsData data = character();
        ServerPlayer player = host.player;
        // A 20G gravity-device room: far over a starting mastery, so DragonMineZ's regeneration stops too.
        GravityDeviceManager.register(host.server.overworld(), new BlockPos(200, 64, 200),
                new AABB(190, 60, 190, 210, 70, 210), 20.0);
        host.teleport("minecraft:overworld", 200.5, 64, 200.5);
        // Stamina 3 and the 5.0f on the next line are paired: one 20-tick second must empty the 3
        // stamina while the 5.0f asserted below stays unchanged.
        data.getResources().setCurrentStamina(3);
        player.m_21153_(5.0f);

        host.tick(20);
        assertEquals(0.0f, data.getResources().getCurrentStamina(), "stamina goes first");
        assertEquals(5.0f, player.m_21223_(), "health is untouched while stamina lasts, and does not regenerate");

        // Steps one second at a time for at most 30 seconds and stops as soon as the knockdown
        // flag is set, so the reads below see the value at the moment of knockdown.
        for (int s = 0; s < 30 && !data.getStatus().isKnockedDown(); s++) host.tick(20);
        assertTrue(data.getStatus().isKnockedDown(), "knocked down at knockdownHealthPercent");
        // Knockdown leaves the player alive, at no more than 0.2 times the m_21233_() value. The
        // next line proves health actually fell from the starting 5.0f.
        assertTrue(player.m_21223_() > 0.0f && player.m_21223_() <= 0.2f * player.m_21233_(), "at " + player.m_21223_());
        assertTrue(player.m_21223_() < 5.0f);

        // Undoes the knockdown, refills to the m_21233_() value and moves back to the origin
        // outside the 20G room, so the other test starts outside the device room.
        data.getStatus().setKnockedDown(false);
        player.m_21153_(player.m_21233_());
        host.teleport("minecraft:overworld", 0.5, 64, 0.5);
    }

    @Test
    void foodStaminaIsStrippedOnlyWhileStraining() {
        character();
        ServerPlayer player = host.player;
        List<StatsEvents.FoodRegenTask> tasks;

        host.teleport("minecraft:overworld", 0.5, 64, 0.5);
        // Task built from 5, 10, 10, 50. The asserts below read 10 as staminaPerSecond at 1G, and
        // later 0 as staminaPerSecond and 2.0 as hpPerSecond while straining.
        StatsEvents.queueFoodRegen(player.m_20148_(), new StatsEvents.FoodRegenTask(5, 10, 10, 50));
        // One tick is enough for the queued task to be inspected at normal gravity.
        host.tick(1);
        tasks = StatsEventsFoodQueueAccessor.dmzplus$foodRegenQueue().get(player.m_20148_());
        assertEquals(10.0f, tasks.get(0).staminaPerSecond, "no strain at 1G: food keeps its stamina");

        // No device room is registered here, so the strain the asserts below expect comes from
        // being in the time chamber dimension itself.
        host.teleport("dragonminez:time_chamber", 0.5, 64, 0.5);
        host.tick(1);
        tasks = StatsEventsFoodQueueAccessor.dmzplus$foodRegenQueue().get(player.m_20148_());
        assertEquals(0.0f, tasks.get(0).staminaPerSecond, "straining: the food gives no stamina");
        assertEquals(2.0f, tasks.get(0).hpPerSecond, "but still heals");
        // Clears the list the accessor returned, so the stripped task is not left for later ticks
        // or tests.
        tasks.clear();
        host.teleport("minecraft:overworld", 0.5, 64, 0.5);
    }
}

/*
 * Checks the mixin that lowers DragonMineZ's exact battle power when the player's stamina, health
 * and ki pools are drained. Before each test the player's stats are set so that the full battle
 * power is 200, with stamina and ki empty, health at half, and the feature turned on. The expected
 * sag is worked out in the test from the same stats. Other tests check that the feature switched
 * off, or an upgraded android, gets the full 200, and what a shadow dummy copies.
 */
package com.taltetia.dmzplus.feature.battlepower;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.entities.ShadowDummyEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.taltetia.dmzplus.feature.battlepower.config.BattlePowerConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** DragonMineZ's battle power readout, sagged by the mod's mixin when the pools drain. */
class PoolRelativeBattlePowerTest {

    static Host host;
    static StatsData data;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    /** u = STR+SKP+PWR = 10, r = RES = 10, v = VIT = 10, e = ENE = 10; DMZ's BP = 40 * 10 * 50% = 200. */
    @BeforeEach
    void drainedPlayer() {
        // The capability is looked up again before each test, so every test edits the host
        // player's current stats.
        data = StatsProvider.get(StatsCapability.INSTANCE, host.player).orElse(null);
        data.getStats().setStrength(10);
        // Strike and ki power are set to 0 so that u is made of strength alone, 10.
        data.getStats().setStrikePower(0);
        data.getStats().setKiPower(0);
        data.getStats().setResistance(10);
        data.getStats().setVitality(10);
        data.getStats().setEnergy(10);
        data.getStatus().setAndroidUpgraded(false);
        // Both pools are emptied and health is halved next, so each test starts drained.
        data.getResources().setCurrentStamina(0);
        data.getResources().setCurrentEnergy(0);
        host.player.setHealth(host.player.getMaxHealth() / 2);
        // This is turned on again before each test because one test switches it off.
        BattlePowerConfig.ENABLED.set(true);
    }

    @Test
    void drainedPoolsLowerTheBattlePower() {
        // Stamina empty: r * 0.6; health half: v * 0.5; ki empty: e * 0.4.
        double factor = Math.pow((10 + 10 * 0.6 + 0.5 * (10 * 0.5 + 10 * 0.4)) / (10 + 10 + 0.5 * (10 + 10)), 1.2);
        assertEquals(200 * factor, data.getBattlePowerExact(), 1e-9);

        // With every pool full the ratio is 1, so the battle power is back to 200.
        data.getResources().setCurrentStamina(data.getMaxStamina());
        data.getResources().setCurrentEnergy(data.getMaxEnergy());
        host.player.setHealth(host.player.getMaxHealth());
        assertEquals(200.0, data.getBattlePowerExact(), 1e-9);
    }

    @Test
    void noSagWhenOffOrForUpgradedAndroids() {
        BattlePowerConfig.ENABLED.set(false);
        // With the feature off, the drained player keeps the full 200.
        assertEquals(200.0, data.getBattlePowerExact(), 1e-9);

        BattlePowerConfig.ENABLED.set(true);
        data.getStatus().setAndroidUpgraded(true);
        assertEquals(200.0, data.getBattlePowerExact(), 1e-9);
    }

    @Test
    void shadowDummyCopiesTheUnsaggedBattlePower() {
        ShadowDummyEntity dummy = new ShadowDummyEntity(MainEntities.SHADOW_DUMMY.get(), host.player.serverLevel());
        // The dummy gets fixed values of 100, 150 and 50, which do not follow the player's sagged
        // figure of about 126.6.
        dummy.copyStatsFromPlayerWithPercent(host.player, 50);
        assertEquals(100, dummy.getBattlePower());
        dummy.copyStatsFromPlayerWithPercent(host.player, 90);
        assertEquals(150, dummy.getBattlePower());
        dummy.copyStatsFromPlayer(host.player);
        assertEquals(50, dummy.getBattlePower());
    }
}

/*
 * Reads the player's Forge gravity attribute after a teleport and one tick to check each layer's
 * factor, and checks that nothing is left on the attribute after leaving space. For loose items in
 * orbit, the mod turns vanilla gravity off and applies its own reduced pull. When gravity is
 * switched off in the server config, it hands back only the items it changed itself. Config
 * changes go through set, then save, then reload, and the test switches gravity back on at the
 * end.
 */
package com.taltetia.dmzplus.space.gravity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.dragonminez.common.init.MainItems;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fml.config.ConfigTracker;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Gravity per layer (defaults: orbit 0.5, deep space 0, planet surfaces their own, never above 1). */
class SpaceGravityTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    private static double playerGravity() {
        return host.player.m_21051_(ForgeMod.ENTITY_GRAVITY.get()).m_22135_();
    }

    private static double gravityIn(String dimension) {
        host.teleport(dimension, 0, 500, 0);
        // One tick lets the per-tick gravity handling apply to the new dimension before the value
        // is read.
        host.tick(1);
        return playerGravity();
    }

    @Test
    void eachLayerPullsByItsFactor() {
        // 0.08 is the untouched value; orbit gives 0.08 × 0.5 = 0.04 and deep space 0.
        assertEquals(0.08, gravityIn("minecraft:overworld"), 1e-9);
        assertEquals(0.04, gravityIn("dmzplus:earth_orbit"), 1e-9);
        assertEquals(0.0, gravityIn("dmzplus:universe_7_deep_space"), 1e-9);
        assertEquals(0.08, gravityIn("dragonminez:namek"), 1e-9);
        assertEquals(0.08, gravityIn("minecraft:the_nether"), 1e-9, "not a planet: untouched");
        // After the last teleport, to the Nether, no layer modifier may remain on the attribute.
        assertTrue(host.player.m_21051_(ForgeMod.ENTITY_GRAVITY.get()).m_22122_().isEmpty(), "no modifier left on");
    }

    @Test
    void looseItemsFloatAndGetGravityBackWhenSwitchedOff() {
        host.teleport("dmzplus:earth_orbit", 0, 500, 0);
        ServerLevel orbit = host.player.serverLevel();
        ItemEntity ours = new ItemEntity(orbit, 5, 500, 5, new ItemStack(MainItems.SENZU_BEAN.get()));
        ItemEntity theirs = new ItemEntity(orbit, 6, 500, 5, new ItemStack(MainItems.SENZU_BEAN.get()));
        // Set before the item is added, so the mod must tell its own no-gravity flag apart from
        // one set by others.
        theirs.m_20242_(true); // switched off by someone else
        orbit.addFreshEntity(ours);
        orbit.addFreshEntity(theirs);

        // The vertical velocity before the tick, so the pull is measured as a difference.
        double dy = ours.m_20184_().f_82480_;
        host.tick(1);
        assertTrue(ours.m_20068_(), "vanilla gravity off, pulled by hand instead");
        // Item gravity 0.04 scaled by orbit's 0.5 gives a drop of 0.02 in vertical velocity over
        // one tick.
        assertEquals(dy - 0.02, ours.m_20184_().f_82480_, 1e-9, "0.04 × 0.5 per tick");

        SpaceConfig.SPACE_GRAVITY_ENABLED.set(false);
        SpaceConfig.SPACE_GRAVITY_ENABLED.save();
        ConfigTracker.INSTANCE.reload(ConfigTracker.INSTANCE.byFileName("dmzplus-space-server.toml"));
        // One tick after the reload is enough for the mod to undo its changes.
        host.tick(1);
        assertFalse(ours.m_20068_(), "ours is handed back");
        assertTrue(theirs.m_20068_(), "someone else's stays off");
        assertEquals(0.08, playerGravity(), 1e-9);
        // Switched back on so the other test finds space gravity enabled.
        SpaceConfig.SPACE_GRAVITY_ENABLED.set(true);
        SpaceConfig.SPACE_GRAVITY_ENABLED.save();
        ConfigTracker.INSTANCE.reload(ConfigTracker.INSTANCE.byFileName("dmzplus-space-server.toml"));
    }
}

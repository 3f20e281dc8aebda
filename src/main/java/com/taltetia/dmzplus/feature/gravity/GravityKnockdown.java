/*
 * Sets and reads DragonMineZ's knocked-down flag on a player's stats, keeping no timer of its own.
 */
package com.taltetia.dmzplus.feature.gravity;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsData;

import net.minecraft.server.level.ServerPlayer;

/**
 * Gravity's knockdown is DragonMineZ's knocked-down status, which DragonMineZ
 * itself times out and clears.
 */
public final class GravityKnockdown {

    private GravityKnockdown() {}

    public static boolean isDown(StatsData data) {
        return data.getStatus().isKnockedDown();
    }

    public static void knockDown(ServerPlayer player, StatsData data) {
        data.getStatus().setKnockedDown(true);
        // Without this sync only the server would know of the change; the player and everyone
        // tracking them receive the new stats at once.
        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
    }
}

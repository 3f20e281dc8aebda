// Stand-in for DragonMineZ 2.1.3 com.dragonminez.server.events.players.IActionModeHandler: per-action charge step.
package com.dragonminez.server.events.players;

import com.dragonminez.common.stats.StatsData;

import net.minecraft.server.level.ServerPlayer;

public interface IActionModeHandler {
    /** Charge added by one call (DMZ calls it about once a second while charging; 100 = perform). */
    int handleActionCharge(ServerPlayer player, StatsData data);
}

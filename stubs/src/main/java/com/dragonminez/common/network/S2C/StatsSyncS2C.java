// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.network.S2C.StatsSyncS2C: a sync of a player's stats data.
package com.dragonminez.common.network.S2C;

import net.minecraft.world.entity.player.Player;

public class StatsSyncS2C {
    private final Player player;

    public StatsSyncS2C(Player player) {
        this.player = player;
    }

    public Player getPlayer() { return player; }
}

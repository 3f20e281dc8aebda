// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.entities.ShadowDummyEntity: a training dummy that
// copies a share of its owner's battle power.
package com.dragonminez.common.init.entities;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class ShadowDummyEntity extends Mob implements IBattlePower {
    private int battlePower;

    public ShadowDummyEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    public int getBattlePower() { return battlePower; }

    @Override
    public void setBattlePower(int battlePower) { this.battlePower = battlePower; }

    /** Copies {@code percent}% (clamped to 25..75) of the player's battle power. */
    public void copyStatsFromPlayerWithPercent(ServerPlayer player, int percent) {
        double scale = Math.max(25, Math.min(75, percent)) / 100.0;
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (data != null) setBattlePower((int) Math.min(Integer.MAX_VALUE, Math.round(data.getBattlePowerExact() * scale)));
    }

    /** Copies a quarter of the player's battle power. */
    public void copyStatsFromPlayer(ServerPlayer player) {
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (data != null) setBattlePower((int) Math.min(Integer.MAX_VALUE, Math.round(data.getBattlePowerExact() * 0.25)));
    }
}

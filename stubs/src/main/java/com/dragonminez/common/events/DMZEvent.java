// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.events.DMZEvent: DMZ's Forge events (state only).
package com.dragonminez.common.events;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.techniques.KiAttackData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class DMZEvent extends Event {
    private final Player player;

    public DMZEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() { return player; }

    /** Fired before DMZ regenerates a player's health; cancel to stop it. */
    @Cancelable
    public static class HealthRegenEvent extends DMZEvent {
        private float amount;

        public HealthRegenEvent(Player player, float amount) {
            super(player);
            this.amount = amount;
        }

        public float getAmount() { return amount; }
        public void setAmount(float amount) { this.amount = amount; }

        @Override
        public boolean isCancelable() { return true; }
    }

    /** Fired before DMZ regenerates a player's stamina; cancel to stop it. */
    @Cancelable
    public static class StaminaRegenEvent extends DMZEvent {
        private float amount;

        public StaminaRegenEvent(Player player, float amount) {
            super(player);
            this.amount = amount;
        }

        public float getAmount() { return amount; }
        public void setAmount(float amount) { this.amount = amount; }

        @Override
        public boolean isCancelable() { return true; }
    }

    /** Fired when a set's dragon is summoned. */
    public static class DragonSummonedEvent extends DMZEvent {
        private final ServerLevel level;
        private final String ballSetId;
        private final BlockPos pos;

        public DragonSummonedEvent(ServerLevel level, String ballSetId, Player player, BlockPos pos) {
            super(player);
            this.level = level;
            this.ballSetId = ballSetId;
            this.pos = pos;
        }

        public ServerLevel getLevel() { return level; }
        public String getBallSetId() { return ballSetId; }
        public BlockPos getPos() { return pos; }
    }

    /** Fired after a ki attack's projectile exists. */
    public static class KiAttackFireEvent extends DMZEvent {
        private final StatsData statsData;
        private final KiAttackData kiAttack;
        private final float chargeMultiplier;

        public KiAttackFireEvent(Player player, StatsData statsData, KiAttackData kiAttack, float chargeMultiplier) {
            super(player);
            this.statsData = statsData;
            this.kiAttack = kiAttack;
            this.chargeMultiplier = chargeMultiplier;
        }

        public StatsData getStatsData() { return statsData; }
        public KiAttackData getKiAttack() { return kiAttack; }
        public float getChargeMultiplier() { return chargeMultiplier; }
    }

    /** Fired when a player gains training points; listeners may change the gain. */
    public static class TPGainEvent extends DMZEvent {
        private int tpGain;

        public TPGainEvent(Player player, int tpGain) {
            super(player);
            this.tpGain = tpGain;
        }

        public int getTpGain() { return tpGain; }
        public void setTpGain(int tpGain) { this.tpGain = tpGain; }
    }
}

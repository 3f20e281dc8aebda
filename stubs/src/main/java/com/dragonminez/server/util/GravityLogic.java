// Stand-in for DragonMineZ 2.1.3 com.dragonminez.server.util.GravityLogic: world + device gravity and the penalty
// left after the player's resistance (plain formulas; mixin targets computeGravity / getMachineGravity /
// getPenalizationGravity).
package com.dragonminez.server.util;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.GeneralServerConfig;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.world.entity.player.Player;

public class GravityLogic {
    private GravityLogic() {}

    /** Dimension gravity (when asked) plus any gravity device the player stands in. */
    public static double computeGravity(Player player, boolean includeDimension) {
        GeneralServerConfig.GravityConfig config = ConfigManager.getServerConfig().getGravity();
        if (!config.isEnabled()) return 1.0;
        double gravity = includeDimension
                ? config.getWorldGravity(player.m_9236_().m_46472_().m_135782_().toString())
                : 1.0;
        if (config.getMachineGravityEnabled()) {
            double machine = getMachineGravity(player);
            if (machine > 0.0) gravity += machine;
        }
        return gravity;
    }

    public static double getMachineGravity(Player player) {
        return GravityDeviceManager.getGravityAt(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_());
    }

    public static double getGravityMultiplier(Player player) {
        return computeGravity(player, true);
    }

    /** How much the player resists: 1 G plus a share of their stats. */
    public static double getResistance(Player player) {
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (data == null) return 1.0;
        GeneralServerConfig.GravityConfig config = ConfigManager.getServerConfig().getGravity();
        int maxValue = Math.max(1, ConfigManager.getServerConfig().getGameplay().getMaxValue());
        double avg = data.getStats().getTotalStats() / 6.0;
        return 1.0 + avg / (maxValue * config.getResistanceStatDivisorRatio()) * config.getResistanceScale();
    }

    /** Gravity left after resistance, driving DMZ's movement penalties; 0 at or below 1 G. */
    public static double getPenalizationGravity(Player player) {
        double gravity = getGravityMultiplier(player);
        if (gravity <= 1.0) return 0.0;
        return Math.max(0.0, gravity - getResistance(player));
    }
}

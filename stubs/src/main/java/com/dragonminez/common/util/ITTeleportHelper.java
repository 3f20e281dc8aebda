// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.util.ITTeleportHelper: Instant Transmission helpers.
package com.dragonminez.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class ITTeleportHelper {
    private ITTeleportHelper() {}

    /** Extra ki for long jumps: nothing up to 100 blocks, then 1 per 50 blocks. */
    public static int extraKiCostForDistance(double distance) {
        if (!(distance > 100.0)) return 0;
        return (int) Math.min(Integer.MAX_VALUE, (distance - 100.0) / 50.0);
    }

    /** The first position at or above {@code center} (up to 64 blocks) with two air blocks; else {@code center}. */
    public static BlockPos findSafeTeleportPos(ServerLevel level, BlockPos center) {
        for (int dy = 0; dy <= 64; dy++) {
            BlockPos feet = center.m_7918_(0, dy, 0);
            if (level.m_8055_(feet).m_60795_() && level.m_8055_(feet.m_7918_(0, 1, 0)).m_60795_()) return feet;
        }
        return center;
    }
}

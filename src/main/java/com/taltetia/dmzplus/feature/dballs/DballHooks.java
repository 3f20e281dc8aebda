package com.taltetia.dmzplus.feature.dballs;

import com.taltetia.dmzplus.config.DMZPlusConfig;

import net.minecraft.server.level.ServerLevel;

/**
 * Facade over the dragon ball cooldown state for other parts of DMZ+.
 */
public final class DballHooks {

    private DballHooks() {}

    /**
     * {@code true} when the given set is still on cooldown in this level.
     *
     * @return {@code false} for a missing level or set id, or when the dragon ball
     *         feature is disabled
     */
    public static boolean isDormant(ServerLevel level, String setId) {
        // Missing or blank ids report not dormant instead of failing.
        if (level == null || setId == null || setId.isBlank()) return false;
        // Honour the runtime toggle even when called directly.
        if (!DMZPlusConfig.dballsEnabled()) return false;
        // Compares the level's game time with the ready-at value stored for this set.
        return DballCooldown.isDormant(
                level.m_46467_(),
                DballCooldownStore.get(level).getReadyAt(setId));
    }
}

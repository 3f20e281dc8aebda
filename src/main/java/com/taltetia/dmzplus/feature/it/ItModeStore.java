package com.taltetia.dmzplus.feature.it;

import com.dragonminez.common.stats.StatsData;
import com.taltetia.dmzplus.core.PersistedNbt;

import net.minecraft.server.level.ServerPlayer;

/**
 * Per-player Instant Transmission modes: Party/Solo,
 * persisted under the "itPartyMode" key.
 *
 * Party brings in-range companions along; Solo doesn't. A Party IT also
 * pays a surcharge on top of the solo cost ({@link ItPartyCost}).
 */
public final class ItModeStore {

    /**
     * Renaming this key orphans saved modes, and every player would read as Solo again.
     */
    public static final String KEY = "itPartyMode";
    /** The Instant Transmission skill id (DragonMineZ). */
    public static final String IT_SKILL_ID = "instant_transmission";
    /** Minimum Instant Transmission skill level needed for the IT menu. */
    public static final int MENU_SKILL_LEVEL = 5;

    private ItModeStore() {
    }

    /** True when the player's Instant Transmission skill level allows the IT menu. */
    public static boolean canUseItMenu(StatsData statsData) {
        // Level 5 or higher unlocks the menu; SetItModeC2S checks this on the server before
        // changing the mode.
        return statsData.getSkills().getSkillLevel(IT_SKILL_ID) >= MENU_SKILL_LEVEL;
    }

    /** Server: Party mode? Default Solo. */
    public static boolean isParty(ServerPlayer player) {
        // This is read on every IT attempt, so a mode change applies from the next travel.
        return PersistedNbt.read(player).m_128471_(KEY);
    }

    public static void setParty(ServerPlayer player, boolean party) {
        PersistedNbt.edit(player, mine -> mine.m_128379_(KEY, party));
    }
}

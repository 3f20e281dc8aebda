package com.taltetia.dmzplus.feature.rage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Rage cool-down (absolute game-time) stored in the player's {@code getPersistentData()}, backing
 * {@code /dmzplus rage cooldown query|reset}. Pure {@link CompoundTag} ops are the test seam.
 */
public final class RageCooldown {

    /**
     * This key is persisted with player data; renaming it loses stored cooldowns.
     */
    static final String KEY = "dmzplus_rage_cooldown_until";

    private RageCooldown() {}

    public static void stamp(ServerPlayer player, long untilGameTime) {
        stamp(player.getPersistentData(), untilGameTime);
    }

    static void stamp(CompoundTag data, long untilGameTime) {
        // A later stamp overwrites any earlier expiry rather than extending it.
        data.m_128356_(KEY, untilGameTime);
    }

    public static boolean ready(ServerPlayer player, long nowGameTime) {
        return ready(player.getPersistentData(), nowGameTime);
    }

    static boolean ready(CompoundTag data, long nowGameTime) {
        // An expiry equal to now already counts as ready.
        return nowGameTime >= data.m_128454_(KEY);
    }

    /**
     * Remaining cool-down in WHOLE seconds, rounded UP (a fraction of a second left still reads "1s"),
     * pinned to zero once ready. Gating lives in {@link #ready}.
     */
    public static long secondsLeft(ServerPlayer player, long nowGameTime) {
        return secondsLeft(player.getPersistentData(), nowGameTime);
    }

    static long secondsLeft(CompoundTag data, long nowGameTime) {
        long remainingTicks = data.m_128454_(KEY) - nowGameTime;
        if (remainingTicks <= 0L) return 0L;
        // Rounds up. 1 tick left gives 1s, 20 ticks give 1s, and 21 ticks give 2s.
        return (remainingTicks + 19L) / 20L;
    }

    /** Drops the stamp (query now reports ready), does not alter Rage enablement; returns was-on-cooldown. */
    public static boolean clear(ServerPlayer player, long nowGameTime) {
        return clear(player.getPersistentData(), nowGameTime);
    }

    static boolean clear(CompoundTag data, long nowGameTime) {
        // The state is read before the key is removed. An expiry equal to now counts as not on
        // cooldown, matching ready.
        boolean wasOnCooldown = data.m_128454_(KEY) > nowGameTime;
        data.m_128473_(KEY);
        return wasOnCooldown;
    }

    /** Copies the stamp from one tag to another when present. */
    static void copy(CompoundTag from, CompoundTag to) {
        // Copying happens only when the source has the key; otherwise the destination's key is
        // left untouched.
        if (from.m_128441_(KEY)) to.m_128356_(KEY, from.m_128454_(KEY));
    }
}

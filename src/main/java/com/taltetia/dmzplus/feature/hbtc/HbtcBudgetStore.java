/*
 * Reads and writes each player's HBTC budget and entry ready time in their persisted NBT. Budget
 * writes pass through HbtcBudget.clamp, so the stored budget stays between 0 and maxMs.
 */
package com.taltetia.dmzplus.feature.hbtc;

import com.taltetia.dmzplus.core.PersistedNbt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class HbtcBudgetStore {

    public static final String KEY = "hbtcBudgetMs";

    public static final String KEY_READY_AT = "hbtcKeyReadyAtMs";

    private HbtcBudgetStore() {}

    /**
     * Returns the full maxMs when the key is absent and clamps stored values that exceed a lowered
     * maximum.
     */
    public static long get(ServerPlayer player, long maxMs) {
        CompoundTag mine = PersistedNbt.read(player);
        return HbtcBudget.readOrFull(mine.m_128441_(KEY), mine.m_128454_(KEY), maxMs);
    }

    /**
     * Returns the clamped value actually stored, so callers can report what was saved.
     */
    public static long set(ServerPlayer player, long ms, long maxMs) {
        long clamped = HbtcBudget.clamp(ms, maxMs);
        PersistedNbt.edit(player, mine -> mine.m_128356_(KEY, clamped));
        return clamped;
    }

    /**
     * Reads, subtracts stepMs, clamps and writes back in one call. Example: 1500 ms with a 1000 ms
     * step stores and returns 500; a second call stores 0.
     */
    public static long drainAndGet(ServerPlayer player, long stepMs, long maxMs) {
        return set(player, HbtcBudget.drain(get(player, maxMs), stepMs), maxMs);
    }

    public static long getKeyReadyAt(ServerPlayer player) {
        return PersistedNbt.read(player).m_128454_(KEY_READY_AT);
    }

    public static void setKeyReadyAt(ServerPlayer player, long readyAtMs) {
        PersistedNbt.edit(player, mine -> mine.m_128356_(KEY_READY_AT, readyAtMs));
    }
}

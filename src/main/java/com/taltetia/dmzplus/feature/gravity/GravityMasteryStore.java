package com.taltetia.dmzplus.feature.gravity;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.PersistedNbt;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * A player's gravity mastery. Banked mastery persists with the player, between
 * {@code startingMastery} and {@code maxMastery}; pending mastery of the current
 * streak is held in memory until it banks or is lost.
 */
public final class GravityMasteryStore {

    public static final String KEY = "gravityMastery";

    /** Mastery accrued in the current streak, and the heaviest gravity endured in it. */
    private record Pending(double amount, double peakGravity) {}

    private static final Map<UUID, Pending> PENDING = new ConcurrentHashMap<>();

    private GravityMasteryStore() {}

    public static double banked(ServerPlayer player) {
        double floor = DMZPlusConfig.GRAVITY_MASTERY_STARTING.get();
        CompoundTag mine = PersistedNbt.read(player);
        double stored = mine.m_128441_(KEY) ? mine.m_128459_(KEY) : floor;
        return Math.max(floor, Math.min(stored, DMZPlusConfig.GRAVITY_MASTERY_MAX.get()));
    }

    public static void accrue(ServerPlayer player, double gain, double gravity) {
        PENDING.merge(player.m_20148_(), new Pending(gain, gravity),
                (a, b) -> new Pending(a.amount() + b.amount(), Math.max(a.peakGravity(), b.peakGravity())));
    }

    /** Banks the streak's pending mastery, no further than the heaviest gravity endured. */
    public static void bank(ServerPlayer player) {
        Pending pending = PENDING.remove(player.m_20148_());
        if (pending == null) return;
        double banked = Math.max(DMZPlusConfig.GRAVITY_MASTERY_STARTING.get(), GravityStrainMath.bankPending(
                banked(player), pending.amount(), pending.peakGravity(), DMZPlusConfig.GRAVITY_MASTERY_MAX.get()));
        PersistedNbt.edit(player, mine -> mine.m_128347_(KEY, banked));
        GravityMasterySync.send(player);
    }

    /** Back to {@code startingMastery}, pending included. */
    public static void reset(ServerPlayer player) {
        PENDING.remove(player.m_20148_());
        PersistedNbt.edit(player, mine -> mine.m_128473_(KEY));
        GravityMasterySync.send(player);
    }

    public static void dropPending(ServerPlayer player) {
        PENDING.remove(player.m_20148_());
    }

    public static void clear(UUID playerId) {
        PENDING.remove(playerId);
    }
}

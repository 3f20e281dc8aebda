package com.taltetia.dmzplus.core.wish;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

/**
 * Persists how many times each saturating wish (keyed by its {@link WishSpec} id) has been
 * granted across the whole server — wishes are server-wide. Stored on the overworld's
 * {@code DimensionDataStorage} so the counts survive restarts.
 *
 * <p>This is data and its persistence only; {@link WishRegistrar} decides each cycle whether a
 * saturated wish is withdrawn.
 */
public class WishGrantCounts extends SavedData {

    /**
     * This is the key the store is saved and loaded under. Renaming it leaves existing counts
     * behind.
     */
    private static final String ID = "dmzplus_wish_grants";
    private static final String TAG_COUNTS = "counts";

    /**
     * Maps wish id to grant count. An absent id means zero grants.
     */
    private final Map<String, Integer> byWish = new HashMap<>();

    public WishGrantCounts() {}

    /** Fetch (creating on first use) the single per-server grant-count store. */
    public static WishGrantCounts get(MinecraftServer server) {
        return of(server.m_129783_());
    }

    public static WishGrantCounts of(ServerLevel overworld) {
        // Existing saved data goes through load. When there is none, a new empty store is created.
        return overworld.m_8895_().m_164861_(WishGrantCounts::load, WishGrantCounts::new, ID);
    }

    public int count(String id) {
        return byWish.getOrDefault(id, 0);
    }

    /** Increment the grant count for a wish and return the new total. */
    public int record(String id) {
        int next = count(id) + 1;
        byWish.put(id, next);
        m_77762_();
        return next;
    }

    /** Clear a wish's grant count so it can be offered again with a fresh limit. Returns whether anything was cleared. */
    public boolean reset(String id) {
        // An id that was never recorded returns false and leaves the store unflagged.
        if (byWish.remove(id) == null) {
            return false;
        }
        m_77762_();
        return true;
    }

    /** Immutable copy of all tracked counts, for commands / inspection. */
    public Map<String, Integer> all() {
        return Map.copyOf(byWish);
    }

    /**
     * Whether a wish that has been granted {@code granted} times has saturated its {@code limit}.
     * A non-positive {@code limit} means unlimited, so it never saturates.
     */
    public static boolean exhausted(int granted, int limit) {
        // For example, (50, 50) and (51, 50) are exhausted, (49, 50) is not, and (1000, 0) never
        // is.
        return limit > 0 && granted >= limit;
    }

    public static WishGrantCounts load(CompoundTag tag) {
        WishGrantCounts data = new WishGrantCounts();
        CompoundTag counts = tag.m_128469_(TAG_COUNTS);
        // Each key under "counts" becomes one entry, mirroring how the counts are written on save.
        for (String id : counts.m_128431_()) {
            data.byWish.put(id, counts.m_128451_(id));
        }
        return data;
    }

    @Override
    public @NotNull CompoundTag m_7176_(@NotNull CompoundTag tag) {
        CompoundTag counts = new CompoundTag();
        // Each wish id is written as an int tag, which load reads back.
        byWish.forEach(counts::m_128405_);
        tag.m_128365_(TAG_COUNTS, counts);
        return tag;
    }
}

/*
 * Shows fire or frost on players to mirror climate hazards, then removes it without touching fire
 * from other sources. SHOWING records which visual each player has. A persistent-data tag marks
 * fire set here, and it is cleared only when it carries that mark. apply moves a player between
 * visuals, topUpFrost holds frost in place, clearEveryone and clearStranded undo visuals, and
 * forget and clearAll drop map entries only.
 */
package com.taltetia.dmzplus.space.survival;

import com.taltetia.dmzplus.mixin.EntityVisualFireAccessor;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class HazardVisuals {

    private HazardVisuals() {}

    /**
     * A player missing from the map counts as showing nothing.
     */
    private static final Map<UUID, HazardVisualRule.Visual> SHOWING = new ConcurrentHashMap<>();

    /**
     * Kept in the player's persistent data, so the mark remains after SHOWING loses its entry,
     * which is what clearStranded looks for.
     */
    private static final String OWNED_TAG = "dmzplus:hazard_visual_fire";

    public static void apply(ServerPlayer player, HazardVisualRule.Visual visual) {
        // With visuals disabled in config, any current visual is taken down.
        HazardVisualRule.Visual wanted = SpaceConfig.hazardVisualsEnabled()
                ? visual : HazardVisualRule.Visual.NONE;
        UUID id = player.m_20148_();

        // Fire that something else lit is left alone.
        if (wanted == HazardVisualRule.Visual.FIRE && !claimFire(player)) wanted = HazardVisualRule.Visual.NONE;

        // NONE removes the entry and undoes what was showing; a player not in the map is left as
        // is.
        if (wanted == HazardVisualRule.Visual.NONE) {
            HazardVisualRule.Visual was = SHOWING.remove(id);
            if (was != null) stopShowing(player, was);
            return;
        }
        // put returns the previous visual, or null for a new player.
        HazardVisualRule.Visual was = SHOWING.put(id, wanted);

        // Going from FIRE to FROST releases the fire before the frost is set.
        if (HazardVisualRule.releasesFire(was, wanted)) releaseFire(player);
        // Frost ticks are set just below the freeze threshold on every call, so dealsFreezeDamage
        // stays false for them.
        if (wanted == HazardVisualRule.Visual.FROST) player.m_146917_(HazardVisualRule.frostTicks());
    }

    /**
     * Resets every frost player to just below the threshold each call, keeping the frost steady
     * against the decay that HazardVisualRule.decay describes.
     */
    public static void topUpFrost(MinecraftServer server) {
        if (SHOWING.isEmpty()) return;
        for (Map.Entry<UUID, HazardVisualRule.Visual> entry : SHOWING.entrySet()) {
            if (entry.getValue() != HazardVisualRule.Visual.FROST) continue;
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            if (player != null) player.m_146917_(HazardVisualRule.frostTicks());
        }
    }

    public static void clearEveryone(MinecraftServer server) {
        if (SHOWING.isEmpty()) return;
        // Iterates a copy of the keys and removes each one; a key already removed elsewhere
        // returns null and is skipped.
        for (UUID id : List.copyOf(SHOWING.keySet())) {
            HazardVisualRule.Visual was = SHOWING.remove(id);
            if (was == null) continue;
            ServerPlayer player = server.m_6846_().m_11259_(id);
            // Offline players leave the map without their visual being undone.
            if (player != null) stopShowing(player, was);
        }
    }

    /**
     * Clears marked visual fire on a player with no SHOWING entry, such as fire whose entry was
     * dropped by forget or clearAll.
     */
    public static void clearStranded(ServerPlayer player) {
        EntityVisualFireAccessor visualFire = (EntityVisualFireAccessor) player;
        boolean burning = visualFire.dmzplus$hasVisualFire();
        if (!burning) return;
        CompoundTag data = player.getPersistentData();
        if (!HazardVisualRule.shouldClearStrandedFire(burning, data.m_128471_(OWNED_TAG),
                SHOWING.containsKey(player.m_20148_()))) {
            return;
        }
        data.m_128473_(OWNED_TAG);
        visualFire.dmzplus$setHasVisualFire(false);
    }

    public static void forget(UUID player) {
        SHOWING.remove(player);
    }

    public static void clearAll() {
        SHOWING.clear();
    }

    private static void stopShowing(ServerPlayer player, HazardVisualRule.Visual was) {
        if (HazardVisualRule.releasesFire(was, HazardVisualRule.Visual.NONE)) releaseFire(player);
        // Any positive frozen ticks are reset to 0 whenever a visual stops.
        if (player.m_146888_() > 0) player.m_146917_(0);
    }

    private static boolean claimFire(ServerPlayer player) {
        EntityVisualFireAccessor visualFire = (EntityVisualFireAccessor) player;
        boolean burning = visualFire.dmzplus$hasVisualFire();
        CompoundTag data = player.getPersistentData();
        if (!HazardVisualRule.mayShowFire(burning, data.m_128471_(OWNED_TAG))) {
            return false;
        }
        // Already-marked fire is kept; only a player who is not burning gets the fire and the
        // mark, so repeated claims change nothing.
        if (!burning) {
            visualFire.dmzplus$setHasVisualFire(true);
            data.m_128379_(OWNED_TAG, true);
        }
        return true;
    }

    private static void releaseFire(ServerPlayer player) {
        EntityVisualFireAccessor visualFire = (EntityVisualFireAccessor) player;
        boolean burning = visualFire.dmzplus$hasVisualFire();
        CompoundTag data = player.getPersistentData();
        boolean ours = data.m_128471_(OWNED_TAG);
        // The mark is removed even when the fire is kept, so later checks no longer treat that
        // fire as owned here.
        data.m_128473_(OWNED_TAG);
        if (HazardVisualRule.shouldClearFire(burning, ours)) {
            visualFire.dmzplus$setHasVisualFire(false);
        }
    }
}

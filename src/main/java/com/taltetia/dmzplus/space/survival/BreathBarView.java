/*
 * Maps each player UUID to that player's allowed seconds. On every tick call it sets each tracked
 * online player's air to BreathBar's value for the seconds counted by BreathTracker. track adds or
 * updates a player; release, forget and restore drop one, and restore also sets air back to
 * m_6062_().
 */
package com.taltetia.dmzplus.space.survival;

import com.taltetia.dmzplus.space.config.SpaceConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class BreathBarView {

    private BreathBarView() {}

    /**
     * A concurrent map, so entries can be added or removed while tick iterates without a
     * ConcurrentModificationException.
     */
    private static final Map<UUID, Integer> ON_THE_CLOCK = new ConcurrentHashMap<>();

    public static void track(ServerPlayer player, int secondsAllowed) {
        ON_THE_CLOCK.put(player.m_20148_(), secondsAllowed);
    }

    public static void release(ServerPlayer player) {
        ON_THE_CLOCK.remove(player.m_20148_());
    }

    public static void restore(ServerPlayer player) {
        ON_THE_CLOCK.remove(player.m_20148_());
        player.m_20301_(player.m_6062_());
    }

    public static void tick(MinecraftServer server) {
        if (ON_THE_CLOCK.isEmpty()) return;
        for (Map.Entry<UUID, Integer> entry : ON_THE_CLOCK.entrySet()) {
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            // Players not found on the server stay in the map until they are released, forgotten
            // or cleared.
            if (player == null) continue;
            player.m_20301_(BreathBar.airFor(
                    BreathTracker.held(entry.getKey()), entry.getValue(), player.m_6062_()));
        }
    }

    public static void forget(UUID player) {
        ON_THE_CLOCK.remove(player);
    }

    public static void clearAll() {
        ON_THE_CLOCK.clear();
    }

    public static boolean enabled() {
        return SpaceConfig.breathBarEnabled();
    }
}

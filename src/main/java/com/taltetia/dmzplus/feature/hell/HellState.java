/*
 * Keeps the Hell flag as the boolean "inHell" in the player's PersistedNbt tag. The Hell handlers
 * read it with isInHell and change it with set.
 */
package com.taltetia.dmzplus.feature.hell;

import com.taltetia.dmzplus.core.PersistedNbt;

import net.minecraft.server.level.ServerPlayer;

public final class HellState {

    private static final String KEY = "inHell";

    private HellState() {}

    public static boolean isInHell(ServerPlayer player) {
        return PersistedNbt.read(player).m_128471_(KEY);
    }

    public static void set(ServerPlayer player, boolean inHell) {
        PersistedNbt.edit(player, tag -> tag.m_128379_(KEY, inHell));
    }
}

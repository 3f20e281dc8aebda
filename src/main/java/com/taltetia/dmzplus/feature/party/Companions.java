package com.taltetia.dmzplus.feature.party;

import com.dragonminez.common.quest.PartyManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * Companion resolution for party-wide triggers. {@link #hbtcCompanions(ServerPlayer, int)} and
 * {@link #rageGrievers(ServerPlayer, int)} draw from {@link PartyManager};
 * {@link #itPassengers(ServerPlayer, int)} considers every player in the initiator's dimension.
 */
public final class Companions {

    private Companions() {}

    /**
     * Party members of {@code keyUser} in the same dimension and within {@code radiusBlocks}.
     * Excludes the key user, members riding something, sneaking members and spectators. Uses
     * {@link PartyManager#getAllPartyMembers(ServerPlayer)}. {@code radiusBlocks <= 0} ⇒ no companions.
     * Decides via {@link CompanionFilter#eligible}.
     */
    public static List<ServerPlayer> hbtcCompanions(ServerPlayer keyUser, int radiusBlocks) {
        List<ServerPlayer> out = new ArrayList<>();
        // This return skips the party lookup when the radius is off; eligible would reject every
        // member anyway.
        if (radiusBlocks <= 0) return out;
        for (ServerPlayer mate : PartyManager.getAllPartyMembers(keyUser)) {
            // The dimension check runs before the distance check, because distance between players
            // in different dimensions says nothing about nearness. Members riding something are
            // dropped only here, not in the other lookups.
            if (mate.m_9236_() != keyUser.m_9236_() || mate.m_20159_()) continue;
            if (!CompanionFilter.eligible(
                    mate.m_20280_(keyUser), radiusBlocks,
                    mate.m_20148_().equals(keyUser.m_20148_()), mate.m_6144_(), mate.m_5833_())) continue;
            out.add(mate);
        }
        return out;
    }

    /**
     * Party members of {@code victim} in the same dimension and within {@code radiusBlocks},
     * excluding the victim, sneaking members and spectators.
     */
    public static List<ServerPlayer> rageGrievers(final ServerPlayer victim, final int radiusBlocks) {
        final List<ServerPlayer> out = new ArrayList<>();
        if (radiusBlocks <= 0) return out;
        for (final ServerPlayer mate : PartyManager.getAllPartyMembers(victim)) {
            // Unlike hbtcCompanions, members riding something are kept here.
            if (mate.m_9236_() != victim.m_9236_()) continue;
            if (!CompanionFilter.eligible(
                    mate.m_20280_(victim), radiusBlocks,
                    mate.m_20148_().equals(victim.m_20148_()), mate.m_6144_(), mate.m_5833_())) continue;
            out.add(mate);
        }
        return out;
    }

    /**
     * Every {@link ServerPlayer} in {@code initiator}'s dimension within {@code radiusBlocks} of the
     * initiator, excluding the initiator themself, spectators and sneaking players. No party lookup.
     */
    public static List<ServerPlayer> itPassengers(final ServerPlayer initiator, final int radiusBlocks) {
        final List<ServerPlayer> out = new ArrayList<>();
        if (radiusBlocks <= 0) return out;
        // This scans every player in the dimension rather than the party, so cost grows with the
        // dimension's player count.
        for (final ServerPlayer candidate : initiator.m_284548_().m_6907_()) {
            if (!CompanionFilter.eligible(
                    candidate.m_20280_(initiator), radiusBlocks,
                    candidate.m_20148_().equals(initiator.m_20148_()),
                    candidate.m_6144_(), candidate.m_5833_())) {
                continue;
            }
            out.add(candidate);
        }
        return out;
    }
}

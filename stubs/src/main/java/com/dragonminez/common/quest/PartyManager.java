// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.quest.PartyManager: parties of players by UUID.
package com.dragonminez.common.quest;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class PartyManager {
    private static final Map<UUID, Set<UUID>> PARTIES = new ConcurrentHashMap<>();
    private static final Map<UUID, UUID> PARTY_OF = new ConcurrentHashMap<>();

    private PartyManager() {}

    /** Forms (or extends) the leader's party with the given members; returns the party id. */
    public static UUID createParty(Player leader, Player... members) {
        UUID partyId = PARTY_OF.computeIfAbsent(leader.m_20148_(), id -> UUID.randomUUID());
        Set<UUID> set = PARTIES.computeIfAbsent(partyId, id -> new LinkedHashSet<>());
        set.add(leader.m_20148_());
        for (Player member : members) {
            leave(member);
            set.add(member.m_20148_());
            PARTY_OF.put(member.m_20148_(), partyId);
        }
        return partyId;
    }

    public static void leave(Player player) {
        UUID partyId = PARTY_OF.remove(player.m_20148_());
        if (partyId == null) return;
        Set<UUID> set = PARTIES.get(partyId);
        if (set != null) {
            set.remove(player.m_20148_());
            if (set.size() <= 1) {
                set.forEach(PARTY_OF::remove);
                PARTIES.remove(partyId);
            }
        }
    }

    public static void clear() {
        PARTIES.clear();
        PARTY_OF.clear();
    }

    public static UUID getPartyId(Player player) {
        return player == null ? null : PARTY_OF.get(player.m_20148_());
    }

    public static boolean areInSameParty(Player a, Player b) {
        UUID pa = getPartyId(a);
        return pa != null && pa.equals(getPartyId(b));
    }

    /** Online members of the player's party (the player first); just the player without a party. */
    public static List<ServerPlayer> getAllPartyMembers(ServerPlayer player) {
        List<ServerPlayer> out = new ArrayList<>();
        out.add(player);
        UUID partyId = getPartyId(player);
        MinecraftServer server = player.f_8924_;
        if (partyId == null || server == null) return out;
        for (UUID member : PARTIES.getOrDefault(partyId, Set.of())) {
            if (member.equals(player.m_20148_())) continue;
            ServerPlayer online = server.m_6846_().m_11259_(member);
            if (online != null) out.add(online);
        }
        return out;
    }
}

/*
 * Collects the ids of sets whose cooldown is still running in any loaded level and sends them to
 * clients, either to every player or to one. Each send rebuilds the set from the cooldown stores,
 * so the packet reflects the state at that moment.
 */
package com.taltetia.dmzplus.feature.dballs;

import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.core.DMZPlusNetwork;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * Tells clients which dragon ball sets are dormant.
 */
public final class DballSync {

	private DballSync() {}

	/** The sets that are dormant right now in any level. */
	public static Set<String> dormantSets(MinecraftServer server) {
		Set<String> dormant = new HashSet<>();
		// When the feature is off an empty set is returned and sent, so clients see no dormant
		// sets.
		if (server == null || !DMZPlusConfig.dballsEnabled()) return dormant;
		for (ServerLevel level : server.m_129785_()) {
			long now = level.m_46467_();
			// A set dormant in any one level counts, and an id seen in several levels is kept once
			// by the HashSet.
			DballCooldownStore.get(level).all().forEach((setId, readyAt) -> {
				if (DballCooldown.isDormant(now, readyAt)) dormant.add(setId);
			});
		}
		return dormant;
	}

	public static void broadcast(MinecraftServer server) {
		if (server == null) return;
		DMZPlusNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new DballSyncS2C(dormantSets(server)));
	}

	public static void sendTo(ServerPlayer player) {
		if (player == null) return;
		DMZPlusNetwork.CHANNEL.send(
				PacketDistributor.PLAYER.with(() -> player),
				new DballSyncS2C(dormantSets(player.m_20194_())));
	}
}

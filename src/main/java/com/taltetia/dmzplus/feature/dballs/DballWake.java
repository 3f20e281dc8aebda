package com.taltetia.dmzplus.feature.dballs;

import com.taltetia.dmzplus.config.DMZPlusConfig;

import java.util.LinkedHashSet;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Wakes a set before its cooldown ends.
 */
public final class DballWake {

	private DballWake() {}

	/**
	 * Wakes a set. Returns true if it was asleep.
	 */
	public static boolean wake(ServerLevel level, String setId) {
		if (level == null || setId == null || setId.isBlank()) return false;
		DballCooldownStore store = DballCooldownStore.get(level);
		// A set that is not dormant has nothing to clear and reports false.
		if (!DballHooks.isDormant(level, setId)) return false;
		store.clear(setId);
		return true;
	}

	/**
	 * Wakes the given set, or every set when {@code setId} is null, on every
	 * level. Returns how many distinct sets were woken.
	 */
	public static int wakeAll(MinecraftServer server, String setId) {
		if (server == null) return 0;
		// Insertion order is kept, and a set woken in several levels counts once.
		java.util.LinkedHashSet<String> woken = new java.util.LinkedHashSet<>();
		for (ServerLevel level : server.m_129785_()) {
			for (Map.Entry<String, Long> entry : DballCooldownStore.get(level).all().entrySet()) {
				// A null set id matches every set.
				if (setId == null || setId.equals(entry.getKey())) {
					if (wake(level, entry.getKey())) woken.add(entry.getKey());
				}
			}
		}
		if (!woken.isEmpty()) {
			// Sync, radar refresh and announcements happen once per call, not once per level.
			DballSync.broadcast(server);
			DballRadar.refresh(server);
			woken.forEach(id -> announce(server, id));
		}
		return woken.size();
	}

	/** Broadcasts the configured wake message, if enabled. */
	public static void announce(MinecraftServer server, String setId) {
		if (server == null || !DMZPlusConfig.dballsEnabled() || !DMZPlusConfig.dballsAnnounceOnWake()) return;
		String raw = DMZPlusConfig.dballsWakeMessage();
		// A blank message turns the announcement off even when announcing is enabled.
		if (raw == null || raw.isBlank()) return;
		String text = DballMessage.format(raw, setId);
		server.m_6846_().m_240416_(Component.m_237113_(text), false);
	}
}

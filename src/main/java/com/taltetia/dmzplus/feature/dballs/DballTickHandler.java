/*
 * On each server level's end-of-tick, every 100 game ticks, clears cooldown entries that are no
 * longer dormant, then syncs clients once and announces each woken set.
 */
package com.taltetia.dmzplus.feature.dballs;

import com.taltetia.dmzplus.config.DMZPlusConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Wakes sets whose cooldown has ended.
 *
 * The check runs on the server; clients learn that a set has woken through
 * the sync.
 */
public final class DballTickHandler {

	private static final int CHECK_INTERVAL_TICKS = 100;

	@SubscribeEvent
	public void onLevelTick(TickEvent.LevelTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		if (!(event.level instanceof ServerLevel level)) return;
		if (!DMZPlusConfig.dballsEnabled()) return;

		long now = level.m_46467_();
		// Game time 0, 100, 200 and so on pass, so a set can stay recorded for up to 99 ticks
		// after it stops being dormant.
		if (now % CHECK_INTERVAL_TICKS != 0) return;

		DballCooldownStore store = DballCooldownStore.get(level);
		// Woken ids are gathered first so the broadcast goes out once per check, not once per set.
		List<String> woke = new ArrayList<>();
		for (Map.Entry<String, Long> entry : store.all().entrySet()) {
			if (!DballCooldown.isDormant(now, entry.getValue())) {
				store.clear(entry.getKey());
				woke.add(entry.getKey());
			}
		}

		if (!woke.isEmpty()) {
			DballSync.broadcast(level.m_7654_());
			woke.forEach(setId -> DballWake.announce(level.m_7654_(), setId));
		}
	}
}

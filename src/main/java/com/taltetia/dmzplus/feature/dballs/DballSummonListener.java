package com.taltetia.dmzplus.feature.dballs;

import com.dragonminez.common.events.DMZEvent;
import com.taltetia.dmzplus.config.DMZPlusConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Puts the cooldown in motion when a dragon is summoned, and sends the
 * dormant sets to players as they log in.
 */
public final class DballSummonListener {

	@SubscribeEvent
	public void onDragonSummoned(DMZEvent.DragonSummonedEvent event) {
		if (!DMZPlusConfig.dballsEnabled()) return;

		ServerLevel level = event.getLevel();
		String setId = event.getBallSetId();
		// A blank set id is ignored like a missing one.
		if (level == null || setId == null || setId.isBlank()) return;

		long readyAt = DballCooldown.readyAtFrom(level.m_46467_(), DMZPlusConfig.dballsCooldownTicksFor(setId));
		// Only record a cooldown that actually leaves the set dormant.
		if (!DballCooldown.isDormant(level.m_46467_(), readyAt)) return;

		// The store is written before the broadcast, so the sync already lists this set as
		// dormant.
		DballCooldownStore.get(level).setReadyAt(setId, readyAt);
		DballSync.broadcast(level.m_7654_());
	}

	@SubscribeEvent
	public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
		// Joining players get the dormant sets immediately rather than waiting for the next
		// change.
		if (event.getEntity() instanceof ServerPlayer player) DballSync.sendTo(player);
	}
}

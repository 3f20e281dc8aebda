package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.server.events.DragonBallsHandler;
import com.taltetia.dmzplus.feature.dballs.DballRadar;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces DMZ's radar sync with a per-player one.
 *
 * <p>Instead of one shared radar packet, each player gets the packet that
 * {@link DballRadar#buildFor} builds for them.
 *
 * <p>We @Inject at HEAD with {@code cancellable=true} and put our per-player
 * send loop in place.
 */
@Mixin(value = DragonBallsHandler.class, remap = false)
public class DragonBallRadarSyncMixin
{
	/**
	 * On a null level or server we return without cancelling, and DMZ's own shared sync runs
	 * instead.
	 */
	@Inject(method = "syncRadar", at = @At("HEAD"), cancellable = true)
	private static void dmzplus$sendPerPlayerRadar(ServerLevel level, CallbackInfo ci)
	{
		if (level == null) return;
		MinecraftServer server = level.m_7654_();
		if (server == null) return;

		// Each player in this list gets a packet that buildFor builds for that player alone.
		for (ServerPlayer player : server.m_6846_().m_11314_())
		{
			NetworkHandler.sendToPlayer(DballRadar.buildFor(server, player), player);
		}
		// Cancelling only after the loop keeps DMZ's shared packet from also going out, so no
		// player gets two radar updates.
		ci.cancel();
	}

	/**
	 * Single-player variant of {@code syncRadarForPlayer}: sends only the
	 * calling player's own packet.
	 */
	@Inject(method = "syncRadarForPlayer", at = @At("HEAD"), cancellable = true)
	private static void dmzplus$sendPerPlayerRadarToOne(ServerPlayer player, CallbackInfo ci)
	{
		// A null player or server falls through to DMZ's method unchanged.
		if (player == null) return;
		MinecraftServer server = player.m_284548_().m_7654_();
		if (server == null) return;
		NetworkHandler.sendToPlayer(DballRadar.buildFor(server, player), player);
		ci.cancel();
	}
}

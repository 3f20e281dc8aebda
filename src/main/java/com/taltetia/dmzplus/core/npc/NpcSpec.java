package com.taltetia.dmzplus.core.npc;

import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * A named NPC's command surface.
 *
 * @param id the command literal for this NPC's branch
 * @param displayName the name used in chat
 * @param status reports the NPC's current state
 * @param place places the NPC; returns null on success, else the refusal
 * @param revive the revive action; null = no revive leaf is built
 */
public record NpcSpec(
		String id,
		String displayName,
		Function<MinecraftServer, Component> status,
		Function<MinecraftServer, @Nullable Component> place,
		@Nullable NpcSpec.Revive revive) {

	/**
	 * Returns the component unchanged. The annotation marks that callers must null-check, as
	 * NpcCommand does before building and running the revive leaf.
	 */
	@Nullable
	public Revive revive() {
		return revive;
	}

	/** The revive action of an NPC. */
	@FunctionalInterface
	public interface Revive {
		/**
		 * @param target the player named in the command, or null
		 * @return null on success, else the refusal
		 */
		@Nullable Component apply(
				MinecraftServer server, @Nullable ServerPlayer target);
	}
}

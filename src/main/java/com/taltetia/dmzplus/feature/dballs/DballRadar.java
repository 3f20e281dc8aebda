package com.taltetia.dmzplus.feature.dballs;

import com.dragonminez.common.dragonball.DragonBallDefinitions;
import com.dragonminez.common.dragonball.DragonBallSetDefinition;
import com.dragonminez.common.network.S2C.RadarSyncS2C;
import com.dragonminez.server.events.DragonBallsHandler;
import com.dragonminez.server.world.data.DragonBallSavedData;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.taltetia.dmzplus.space.planet.SuperDballStore;
import com.taltetia.dmzplus.space.planet.SuperDballSummon;
import com.taltetia.dmzplus.space.planet.SuperDballs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;

/**
 * Builds the radar that the clients hold.
 *
 * <p>For every dragon ball set the known positions are collected from each of
 * its valid dimensions, skipping dimensions where the set is dormant. When the
 * config asks for it, dropped balls and balls carried by other players are
 * added too. The Super-Dball set is added under its own key.
 */
public final class DballRadar {

	private DballRadar() {}

	/**
	 * Recompute the whole radar and push it to every player.
	 */
	public static void refresh(MinecraftServer server) {
		if (server == null) return;
		DragonBallsHandler.syncRadar(server.m_129783_());
	}

	/**
	 * The radar to send to one player. The viewer's own position is never
	 * reported as a carried ball.
	 */
	public static RadarSyncS2C buildFor(MinecraftServer server, ServerPlayer viewer) {
		Map<String, List<BlockPos>> positionsBySet = new HashMap<>();

		for (DragonBallSetDefinition definition : DragonBallDefinitions.getBallSets()) {
			String setId = definition.getId();
			// The list is created before the dimension loop, so a set with no loaded or valid
			// dimension still maps to an empty list.
			List<BlockPos> positions = positionsBySet.computeIfAbsent(setId, ignored -> new ArrayList<>());

			for (ResourceLocation dimension : definition.getValidDimensions()) {
				ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
				// A dimension that is not loaded, or where the set is dormant, adds nothing at
				// all, not even dropped or carried balls.
				if (level == null || DballHooks.isDormant(level, setId)) continue;

				positions.addAll(DragonBallSavedData.get(level).getAllKnownPositionsForRadar(setId));

				// Dropped and carried balls are only added when the config enables loose-ball
				// tracking.
				if (DMZPlusConfig.dballsRadarTracksLooseBalls()) {
					addDroppedBalls(level, setId, positions);
					addCarriedBalls(level, setId, viewer, positions);
				}
			}
		}

		List<BlockPos> superBalls = superTargets(
				SuperDballStore.get(server).all(), SuperDballSummon.dormant(server));
		// The key is only present when there is something to show. If a regular set has the id
		// "super", its positions are replaced here.
		if (!superBalls.isEmpty()) positionsBySet.put("super", superBalls);

		// These are copies, so the packet's earth and namek lists are separate from the map's
		// lists. A missing set gives an empty list.
		List<BlockPos> earth = new ArrayList<>(positionsBySet.getOrDefault("earth", List.of()));
		List<BlockPos> namek = new ArrayList<>(positionsBySet.getOrDefault("namek", List.of()));
		return new RadarSyncS2C(earth, namek, positionsBySet);
	}

	/**
	 * The positions the Super-Dball overlay should show, in wish order.
	 *
	 * <p>Empty while the Super-Dballs are dormant. Entries whose key is not a
	 * numbered Super-Dball are left out.
	 */
	static List<BlockPos> superTargets(Map<ResourceLocation, SpaceMap.Pos> balls, boolean dormant) {
		// A dormant Super-Dball set shows nothing, whatever the store holds.
		if (dormant) return List.of();
		// Keys without a number are filtered out before sorting, so getAsInt never sees an empty
		// value. Lower numbers come first.
		return balls.entrySet().stream()
				.filter(entry -> SuperDballs.numberOf(entry.getKey()).isPresent())
				.sorted(Comparator.comparingInt(entry -> SuperDballs.numberOf(entry.getKey()).getAsInt()))
				.map(entry -> new BlockPos(entry.getValue().x(), entry.getValue().y(), entry.getValue().z()))
				.toList();
	}

	private static void addDroppedBalls(ServerLevel level, String setId, List<BlockPos> out) {
		DballDropStore.get(level).all().forEach((entityId, drop) -> {
			// Each drop of this set adds one position. The stored position is passed along with
			// the entity id.
			if (drop.setId().equals(setId)) out.add(DballDropTracker.currentPos(level, entityId, drop.pos()));
		});
	}

	private static void addCarriedBalls(ServerLevel level, String setId, ServerPlayer viewer, List<BlockPos> out) {
		for (ServerPlayer player : level.m_6907_()) {
			// The viewer is skipped by identity, so the viewer's own position never appears as a
			// carried ball.
			if (player == viewer || !carries(player, setId)) continue;
			// Each carrier adds one entry at their own position, however many balls of the set
			// they hold.
			out.add(player.m_20183_());
		}
	}

	// Whether any slot of the player's inventory holds a ball of this set.
	private static boolean carries(ServerPlayer player, String setId) {
		Inventory inventory = player.m_150109_();
		for (int slot = 0; slot < inventory.m_6643_(); slot++) {
			// The scan stops at the first matching slot.
			if (setId.equals(DballDropTracker.setIdOf(inventory.m_8020_(slot)))) return true;
		}
		return false;
	}
}

package com.taltetia.dmzplus.feature.dballs;

import com.taltetia.dmzplus.config.DMZPlusConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.IItemHandler;

/**
 * Finds the Dragon Balls stored in containers and ejects them.
 *
 * <p>Only Dragon Balls are touched. The sweep runs periodically over the loaded
 * chunks around the players rather than over the whole world, and each pass is
 * spread over several ticks.
 */
public final class DballStorageSweeper {

	/**
	 * Chunks scanned in one server tick, so a large pass is spread over
	 * several ticks.
	 */
	private static final int CHUNK_BUDGET_PER_TICK = 8;

	/**
	 * The queue persists across ticks. A pass still in progress is finished before a new one is
	 * queued.
	 */
	private final Deque<ChunkScan> pending = new ArrayDeque<>();

	@SubscribeEvent
	public void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		MinecraftServer server = event.getServer();

		if (!DMZPlusConfig.dballsEnabled() || !DMZPlusConfig.dballsBlockContainerStorage()
				|| !DMZPlusConfig.dballsSweepStored()) {
			// Clearing the queue drops any pass in progress, so turning the feature back on starts
			// a fresh pass.
			pending.clear();
			return;
		}

		if (pending.isEmpty()) {
			// The interval is in seconds and ticks run at 20 per second. For example, 30 seconds
			// gives 600 ticks.
			int intervalTicks = DMZPlusConfig.dballsSweepIntervalSeconds() * 20;
			// An interval tick that comes while a pass is still pending is skipped, so passes
			// never overlap.
			if (server.m_129921_() % intervalTicks != 0) return;
			enqueuePass(server);
			// With no players online, nothing is queued.
			if (pending.isEmpty()) return;
		}

		// For example, radius 2 gives 5 x 5 = 25 chunks per player. At 8 per tick, that takes 4
		// ticks: 8, 8, 8, 1.
		for (int i = 0; i < CHUNK_BUDGET_PER_TICK && !pending.isEmpty(); i++) {
			scanChunk(pending.poll());
		}
	}

	private void enqueuePass(MinecraftServer server) {
		int radius = DMZPlusConfig.dballsSweepRadiusChunks();
		Map<ResourceKey<Level>, Set<Long>> seenByDimension = new HashMap<>();
		for (ServerPlayer player : server.m_6846_().m_11314_()) {
			ServerLevel level = player.m_284548_();
			// The seen set is kept per dimension, so the same chunk coordinates in two dimensions
			// are both queued.
			Set<Long> seen = seenByDimension.computeIfAbsent(level.m_46472_(), k -> new HashSet<>());
			ChunkPos center = player.m_146902_();
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					int cx = center.f_45578_ + dx;
					int cz = center.f_45579_ + dz;
					// Chunks shared between nearby players are queued once.
					if (seen.add(ChunkPos.m_45589_(cx, cz))) {
						pending.add(new ChunkScan(level, cx, cz));
					}
				}
			}
		}
	}

	private void scanChunk(ChunkScan scan) {
		LevelChunk chunk = scan.level().m_7726_().m_7131_(scan.cx(), scan.cz());
		// A queued chunk may no longer come back by the time its turn arrives. Such a chunk is
		// skipped.
		if (chunk == null) return;
		// A copy is iterated, so changes to the chunk's block entity map during ejection do not
		// disturb the loop.
		for (BlockEntity blockEntity : new java.util.ArrayList<>(chunk.m_62954_().values())) {
			if (blockEntity.m_58901_()) continue;
			IItemHandler handler = blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER)
					.resolve().orElse(null);
			if (handler == null) continue;
			ejectFrom(scan.level(), blockEntity.m_58899_(), handler);
		}
	}

	private void ejectFrom(ServerLevel level, BlockPos pos, IItemHandler handler) {
		for (int slot = 0; slot < handler.getSlots(); slot++) {
			ItemStack stack = handler.getStackInSlot(slot);
			if (!DballItems.isDragonBall(stack)) continue;

			// The whole stack is extracted. Only what actually comes out is dropped, and a refused
			// extraction leaves the ball in place.
			ItemStack pulled = handler.extractItem(slot, stack.m_41613_(), false);
			if (!pulled.m_41619_()) DballDrops.dropAt(level, pos, pulled);
		}
	}

	/** One chunk waiting for the budget to reach it. */
	private record ChunkScan(ServerLevel level, int cx, int cz) {}
}

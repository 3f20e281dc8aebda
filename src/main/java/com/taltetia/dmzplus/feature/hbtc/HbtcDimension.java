package com.taltetia.dmzplus.feature.hbtc;

import com.dragonminez.common.init.MainBlocks;
import com.dragonminez.server.world.dimension.HTCDimension;
import com.dragonminez.server.world.structure.helper.DMZStructures;
import com.dragonminez.server.world.structure.helper.StructureLocator;

import java.util.Collections;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Ejects a player from the Hyperbolic Time Chamber back to the overworld, aiming at the
 * Time Chamber Portal on Kami's Lookout and falling back to the structure position or the
 * world spawn when the portal cannot be found.
 */
public final class HbtcDimension {

    /**
     * Static helpers only; never instantiated.
     */
    private HbtcDimension() {}

    /** True while the player is standing in the HTC dimension. */
    public static boolean isInHtc(ServerPlayer player) {
        return player.m_9236_().m_46472_().equals(HTCDimension.HTC_KEY);
    }

    /** Teleports the player to the overworld at the Lookout's portal entrance. */
    public static void eject(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        BlockPos target = resolveKamiEntrance(overworld);

        // Stands the player on the centre of the target block, with a fixed yaw of 180 and level
        // pitch. The empty set means no coordinate is relative.
        player.m_264318_(
                overworld,
                target.m_123341_() + 0.5,
                target.m_123342_(),
                target.m_123343_() + 0.5,
                Collections.emptySet(),
                180.0f,
                0.0f);
    }

    /**
     * Static, so the cache is shared by the whole server process until clearCache runs.
     * cachedEntrance is the spot one above a found portal block. cachedCoarse is the Lookout
     * position, kept when the portal scan failed.
     */
    private static BlockPos cachedEntrance = null;
    private static BlockPos cachedCoarse   = null;
    private static long     nextScanMs     = 0L;
    /**
     * 5 * 60 * 1000 = 300000 ms, so a failed lookup is retried at most once every five minutes.
     */
    private static final long RESCAN_INTERVAL_MS = 5 * 60 * 1000L;

    /**
     * Forgets every cached position and the backoff, so the next eject scans again at once.
     */
    public static void clearCache() {
        cachedEntrance = null;
        cachedCoarse   = null;
        nextScanMs     = 0L;
    }

    private static BlockPos resolveKamiEntrance(ServerLevel overworld) {
        Block portalBlock = MainBlocks.TIME_CHAMBER_PORTAL.get();

        // The cached spot is trusted only while the block under it is still the portal; otherwise
        // fall through to a rescan.
        if (cachedEntrance != null && overworld.m_8055_(cachedEntrance.m_7495_()).m_60713_(portalBlock)) {
            return cachedEntrance;
        }

        // Inside the backoff window no scan runs: use the Lookout position if one is known, else
        // the world spawn.
        if (System.currentTimeMillis() < nextScanMs) {
            return cachedCoarse != null ? cachedCoarse : overworld.m_220360_();
        }

        // A known Lookout position is reused rather than locating the structure again.
        BlockPos structurePos = cachedCoarse != null ? cachedCoarse
                : StructureLocator.locateStructure(overworld, DMZStructures.KAMILOOKOUT, BlockPos.f_121853_);
        // No Lookout at all: back off and send the player to the world spawn.
        if (structurePos == null) {
            nextScanMs = System.currentTimeMillis() + RESCAN_INTERVAL_MS;
            return overworld.m_220360_();
        }

        BlockPos portal = findKamiPortal(overworld, structurePos, portalBlock);
        if (portal != null) {
            cachedEntrance = portal;
            return portal;
        }
        // The Lookout exists but no portal was found: remember it as the coarse target and back
        // off before scanning again.
        cachedCoarse = structurePos;
        nextScanMs = System.currentTimeMillis() + RESCAN_INTERVAL_MS;
        return structurePos;
    }

    /**
     * Finds the Time Chamber Portal inside the Kami's Lookout near {@code structureCenter}
     * and returns the spot on top of it where the player appears,
     * or {@code null} when no valid structure start or portal block is found.
     * The chunks covered by the structure's bounding box are loaded fully before the scan.
     */
    @Nullable
    private static BlockPos findKamiPortal(ServerLevel level, BlockPos structureCenter, Block portalBlock) {
        Registry<Structure> structureRegistry = level.m_9598_().m_175515_(Registries.f_256944_);
        Holder.Reference<Structure> holder = structureRegistry.m_203636_(DMZStructures.KAMILOOKOUT).orElse(null);
        if (holder == null) return null;

        // >> 4 turns block coordinates into chunk coordinates (x 100 gives chunk 6, x -1 gives
        // chunk -1). The chunk must be loaded before its structure start can be read.
        level.m_46819_(structureCenter.m_123341_() >> 4, structureCenter.m_123343_() >> 4, ChunkStatus.f_62315_);
        StructureStart start = level.m_215010_().m_220494_(structureCenter, holder.m_203334_());
        // The direct lookup missed or is invalid, so try every start of the same structure that
        // references this chunk.
        if (start == null || !start.m_73603_()) {
            Structure targetStructure = holder.m_203334_();
            for (StructureStart candidate : level.m_215010_().m_220477_(
                    new ChunkPos(structureCenter), s -> s == targetStructure)) {
                if (candidate != null && candidate.m_73603_()) {
                    start = candidate;
                    break;
                }
            }
        }
        if (start == null || !start.m_73603_()) return null;

        BoundingBox box = start.m_73601_();
        // Loads every chunk the box touches before scanning it, e.g. x from -20 to 40 covers
        // chunks -2 to 2.
        for (int cx = box.m_162395_() >> 4; cx <= box.m_162399_() >> 4; cx++) {
            for (int cz = box.m_162398_() >> 4; cz <= box.m_162401_() >> 4; cz++) {
                level.m_6522_(cx, cz, ChunkStatus.f_62326_, true);
            }
        }
        // Scans the whole box, so the cost grows with the structure's volume. The first portal
        // block in iteration order wins.
        for (BlockPos pos : BlockPos.m_121976_(box.m_162395_(), box.m_162396_(), box.m_162398_(),
                box.m_162399_(), box.m_162400_(), box.m_162401_())) {
            if (level.m_8055_(pos).m_60713_(portalBlock)) {
                return pos.m_7494_();
            }
        }
        return null;
    }
}

/*
 * Teleports a player to a random spot in the Nether level. It tries up to MAX_ATTEMPTS random
 * columns within the configured scatter radius of the origin, calls m_6325_ with each column's
 * chunk, and scans it with HellColumnScan between MIN_Y and MAX_Y for a safe standing height. If
 * every attempt fails, it calls m_6325_ for the chunks under a 3x3 footprint around the last
 * column, builds an enclosed platform at FALLBACK_Y, and places the player there. It returns true
 * only if the player's level afterwards is the Nether level.
 */
package com.taltetia.dmzplus.feature.hell;

import com.taltetia.dmzplus.DMZPlus;
import com.taltetia.dmzplus.config.DMZPlusConfig;

import java.util.OptionalInt;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class HellPlacement {

    private static final int MIN_Y = 5;
    private static final int MAX_Y = 110;
    private static final int FALLBACK_Y = 64;
    private static final int MAX_ATTEMPTS = 3;

    /**
     * Players already warned about a missing Nether. The warning logs once per player until a
     * later call finds the Nether and removes the entry.
     */
    private static final Set<UUID> WARNED_NO_NETHER = ConcurrentHashMap.newKeySet();

    private HellPlacement() {}

    public static boolean sendToHell(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return false;
        ServerLevel nether = server.m_129880_(Level.f_46429_);
        if (nether == null) {
            if (WARNED_NO_NETHER.add(player.m_20148_())) {
                DMZPlus.LOGGER.warn("Cannot send {} to Hell: no Nether level is loaded on this server.",
                        player.m_6302_());
            }
            return false;
        }
        WARNED_NO_NETHER.remove(player.m_20148_());

        // Seeded once per call from a value drawn from the Nether level's random source, so
        // successive attempts in one call follow a single sequence.
        Random random = new Random(nether.m_213780_().m_188505_());
        int radius = DMZPlusConfig.hellScatterRadius();

        // The (0, 0) value is only a placeholder. The loop always runs, so last holds the final
        // scattered column by the time the fallback is used.
        HellScatter.Column last = new HellScatter.Column(0, 0);
        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            HellScatter.Column column = HellScatter.nextColumn(random, radius);
            last = column;
            // The shift floors toward negative infinity, giving chunk coordinates. For example,
            // x=-1 maps to chunk -1 and x=17 maps to chunk 1.
            nether.m_6325_(column.x() >> 4, column.z() >> 4);
            OptionalInt y = HellColumnScan.findSafeY(
                    MIN_Y, MAX_Y, solidAt(nether, column), hazardAt(nether, column));
            if (y.isPresent()) {
                return teleport(player, nether, column, y.getAsInt());
            }
        }

        // Reached only when no attempt found a safe y, and it reuses the last tried column.
        loadFootprintChunks(nether, last);
        carvePlatform(nether, last, FALLBACK_Y);
        return teleport(player, nether, last, FALLBACK_Y);
    }

    /**
     * Solid means the block state's m_60783_ test passes with Direction.UP at that position in the
     * column.
     */
    private static IntPredicate solidAt(ServerLevel level, HellScatter.Column column) {
        return y -> {
            BlockPos pos = new BlockPos(column.x(), y, column.z());
            return level.m_8055_(pos).m_60783_(level, pos, Direction.UP);
        };
    }

    /**
     * A hazard is any state where m_60819_().m_76178_() is false, or that matches one of the five
     * listed blocks.
     */
    private static IntPredicate hazardAt(ServerLevel level, HellScatter.Column column) {
        return y -> {
            BlockState state = level.m_8055_(new BlockPos(column.x(), y, column.z()));
            return !state.m_60819_().m_76178_()
                    || state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)
                    || state.m_60713_(Blocks.f_50450_) || state.m_60713_(Blocks.f_50683_)
                    || state.m_60713_(Blocks.f_50684_);
        };
    }

    /**
     * Covers x-1..x+1 and z-1..z+1. For column x=16, chunks (15>>4)=0 through (17>>4)=1 are loaded
     * on X, so a column near a chunk border loads up to four chunks.
     */
    private static void loadFootprintChunks(ServerLevel level, HellScatter.Column column) {
        int minChunkX = (column.x() - 1) >> 4;
        int maxChunkX = (column.x() + 1) >> 4;
        int minChunkZ = (column.z() - 1) >> 4;
        int maxChunkZ = (column.z() + 1) >> 4;
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                level.m_6325_(cx, cz);
            }
        }
    }

    /**
     * Builds a 3x3 box of Blocks.f_50134_ with a floor at y-1 and a ceiling at y+CLEARANCE, plus
     * CLEARANCE layers in between. The centre column is filled with Blocks.f_50016_ and the eight
     * around it with f_50134_. With FALLBACK_Y 64 and CLEARANCE 2, the floor is at 63, the body at
     * 64-65 and the ceiling at 66, and whatever blocks were there are overwritten.
     */
    private static void carvePlatform(ServerLevel level, HellScatter.Column column, int y) {
        int ceilingY = y + HellColumnScan.CLEARANCE;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                boolean playerColumn = dx == 0 && dz == 0;
                level.m_46597_(new BlockPos(column.x() + dx, y - 1, column.z() + dz),
                        Blocks.f_50134_.m_49966_());
                for (int dy = 0; dy < HellColumnScan.CLEARANCE; dy++) {
                    BlockState fill = playerColumn ? Blocks.f_50016_.m_49966_()
                            : Blocks.f_50134_.m_49966_();
                    level.m_46597_(new BlockPos(column.x() + dx, y + dy, column.z() + dz), fill);
                }
                level.m_46597_(new BlockPos(column.x() + dx, ceilingY, column.z() + dz),
                        Blocks.f_50134_.m_49966_());
            }
        }
    }

    private static boolean teleport(ServerPlayer player, ServerLevel nether,
                                    HellScatter.Column column, int y) {
        player.m_8999_(nether, column.x() + 0.5, y, column.z() + 0.5,
                player.m_146908_(), player.m_146909_());
        player.f_19789_ = 0.0F;
        // Success is judged by the player's level after the call, so a move that does not land in
        // the Nether returns false.
        return player.m_284548_() == nether;
    }
}

package com.taltetia.dmzplus.space.worldgen;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;
import java.util.function.Function;
import java.util.function.IntBinaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Places the water system's ponds and river lanes in the chunk being decorated.
 *
 * <p>A pond's water level is taken from the terrain around its rim, one below
 * the lowest rim sample, and a pond whose rim varies by more than the
 * configured drop is not placed. Rivers follow their seeded lanes; each reach
 * of a river holds the lowest level sampled along its course.
 *
 * <p>Everything here is the deterministic sampling in {@link WaterSystemGrid};
 * this class only converts it into blocks within the chunk being populated.
 * That is what makes the placement tileable: the same pond or reach is
 * recomputed identically from whichever neighbouring chunk reaches it.
 */
public class WaterSystemFeature extends Feature<WaterSystemConfiguration> {

    /** Radial distance (fraction of radius) from which the bank starts sloping up toward the rim. */
    private static final double RIM_START = 0.80;

    /** Radial distance (fraction of radius) from which the column is lined rather than watered. */
    private static final double LIP_START = 0.94;

    /** Rows at the start of each river reach that form a solid sill against the reach before it. */
    private static final int SILL = 2;

    public WaterSystemFeature(Codec<WaterSystemConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<WaterSystemConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        WaterSystemConfiguration config = context.m_159778_();
        // North-west corner of the chunk being decorated.
        int chunkMinX = context.m_159777_().m_123341_() & ~0xF;
        int chunkMinZ = context.m_159777_().m_123343_() & ~0xF;
        // Height of the generator's base terrain, before any features.
        ServerLevel server = level.m_6018_();
        RandomState randomState = server.m_7726_().m_214994_();
        // Heights come from the generator's own terrain before any features, not from blocks
        // placed so far. Neighbouring chunks may already hold ponds or rivers, so only this height
        // gives every chunk the same rim and reach samples.
        IntBinaryOperator baseHeight = (x, z) -> context.m_159775_()
                .m_214096_(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, randomState);

        BlockState water = Blocks.f_49990_.m_49966_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean placedAny = false;
        // Every roll below is keyed on this seed, so all chunks of one world agree.
        long seed = server.m_7328_();

        // Ponds first, each clipped to this chunk. A pond whose floor would
        // reach the bottom of the world is skipped.
        Map<WaterSystemGrid.Pool, OptionalInt> levels = new HashMap<>(4);
        // The cache lives only for this call. waterLevel depends only on the pool and the base
        // terrain, so any other chunk reaching the same pool arrives at the same level.
        Function<WaterSystemGrid.Pool, OptionalInt> levelOf = pool ->
                levels.computeIfAbsent(pool, p -> WaterSystemGrid.waterLevel(
                        p, baseHeight, config.rimSamples(), config.maxRimDrop()));
        for (WaterSystemGrid.Pool pool : WaterSystemGrid.poolsTouching(seed, chunkMinX, chunkMinZ, config.grid())) {
            OptionalInt resolved = levelOf.apply(pool);
            if (resolved.isEmpty()) {
                continue;
            }
            int waterY = resolved.getAsInt();
            int floorY = waterY - pool.depth();
            // Keeps the lining floor at least two above the bottom of the world. The test depends
            // only on the pool, so a pond refused here is refused in every chunk it reaches.
            if (floorY <= level.m_141937_() + 1) {
                continue;
            }

            for (int x = chunkMinX; x < chunkMinX + 16; x++) {
                for (int z = chunkMinZ; z < chunkMinZ + 16; z++) {
                    if (!pool.contains(x, z)) {
                        continue;
                    }
                    // Only cut a basin out of columns whose surface rises
                    // above the water line by more than the island clearance.
                    int top = surfaceAt(level, pos, x, z, waterY + config.islandClearance() + config.headroom());
                    // A column that is empty all the way down yields Integer.MIN_VALUE from
                    // surfaceAt, so it fails this test too.
                    if (top <= waterY + config.islandClearance()) {
                        continue;
                    }

                    // The basin keeps its full depth out to RIM_START and
                    // then rises toward the rim, so it reads as a round pond
                    // rather than a sheared cross-section with a vertical face.
                    double distance = Math.sqrt(Math.pow((double) x - pool.centreX(), 2)
                            + Math.pow((double) z - pool.centreZ(), 2));
                    double norm = distance / Math.max(1.0, pool.radius());
                    // Worked example: depth 5 at norm 0.9 gives round(5 * 0.1 / 0.2) = 3. At norm
                    // 1.0 it gives 0, raised to 1 so the floor always lies below the water.
                    // Pool.contains keeps norm at or under 1 for a radius of 1 or more.
                    int basin = norm < RIM_START
                            ? pool.depth()
                            : Math.max(1, (int) Math.round(pool.depth()
                                    * (1.0 - norm) / (1.0 - RIM_START)));
                    int basinFloor = waterY - basin;
                    // From LIP_START outward the column is filled with lining up to the water
                    // line, giving the pond a solid edge inside its own footprint.
                    BlockState waterColumn = norm >= LIP_START ? config.lining() : water;

                    // Floor: always the lining, with water stacked up to the lip.
                    pos.m_122178_(x, basinFloor, z);
                    level.m_7731_(pos, config.lining(), 2);
                    for (int y = basinFloor + 1; y <= waterY; y++) {
                        pos.m_122178_(x, y, z);
                        level.m_7731_(pos, waterColumn, 2);
                        // Only water counts toward the result, so a chunk that received nothing
                        // but lining and cleared space reports false.
                        if (waterColumn == water) {
                            placedAny = true;
                        }
                    }
                    // Clear the headroom above the water.
                    for (int y = waterY + 1; y <= waterY + config.headroom(); y++) {
                        pos.m_122178_(x, y, z);
                        if (!level.m_8055_(pos).m_60795_()) {
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                        }
                    }
                }
            }
        }

        // Rivers last, carved through the ponds.
        if (config.rivers().halfWidth() > 0) {
            // A halfWidth of 0 turns rivers off.
            placedAny |= carveRivers(level, pos, chunkMinX, chunkMinZ, config, water, seed, baseHeight);
        }
        return placedAny;
    }

    /**
     * Dig the river lanes crossing this chunk.
     *
     * <p>Each reach holds the level {@link WaterSystemGrid#reachLevel} gives
     * it. The first {@link #SILL} rows of a reach form a solid sill up to the
     * higher of its level and the level of the reach before it, and the bed
     * lies the configured depth below the lower of the two. Banks are lined
     * rather than watered.
     */
    private static boolean carveRivers(WorldGenLevel level, BlockPos.MutableBlockPos pos,
                                       int chunkMinX, int chunkMinZ,
                                       WaterSystemConfiguration config, BlockState water, long seed,
                                       IntBinaryOperator baseHeight) {
        WaterSystemGrid.RiverSettings river = config.rivers().toGrid();
        // Reach levels are memoised per lane and reach; each one is surveyed
        // at this many points along the reach.
        final int surveySamples = 6;
        Map<Long, Integer> levels = new HashMap<>(8);
        boolean placed = false;

        for (int lane : WaterSystemGrid.lanesTouching(chunkMinX, river)) {
            if (!WaterSystemGrid.laneHasRiver(seed, lane, config.rivers().skipPercent())) {
                continue;
            }
            for (int z = chunkMinZ; z < chunkMinZ + 16; z++) {
                double centre = WaterSystemGrid.riverCentreX(seed, lane, z, river);
                int reach = WaterSystemGrid.reachOf(z, river);
                // This reach's level and the previous one's both come from the shared cache, so
                // each reach is surveyed once per chunk however many rows use it.
                int reachLevel = levelFor(levels, seed, lane, reach, river, baseHeight, surveySamples);
                // The first rows of a reach are a sill between it and the
                // reach before it.
                boolean mouth = z - reach * river.reachLength() < SILL;
                int exit = mouth
                        ? levelFor(levels, seed, lane, reach - 1, river, baseHeight, surveySamples)
                        : reachLevel;
                // At a sill every in-channel cell is lining up to the higher of the two levels,
                // forming a dam between reaches. Elsewhere exit equals reachLevel, so channel,
                // floor and the wet test depend on this reach alone.
                int channel = mouth ? Math.max(reachLevel, exit) : reachLevel;
                int floor = Math.min(reachLevel, exit) - river.depth();
                // The same bottom-of-world margin as for ponds, judged row by row.
                if (floor <= level.m_141937_() + 1) {
                    continue;
                }

                for (int x = chunkMinX; x < chunkMinX + 16; x++) {
                    double dist = Math.abs(x - centre);
                    // One column either side of the wet width is kept as a lined bank.
                    if (dist > river.halfWidth() + 1) {
                        continue;
                    }
                    boolean wet = dist <= river.halfWidth();

                    pos.m_122178_(x, floor, z);
                    level.m_7731_(pos, config.lining(), 2);
                    for (int y = floor + 1; y <= channel; y++) {
                        pos.m_122178_(x, y, z);
                        // Banks, sills and anything above this reach's level
                        // are lining; the rest is water.
                        boolean ground = !wet || mouth || y > reachLevel;
                        level.m_7731_(pos, ground ? config.lining() : water, 2);
                        if (!ground) {
                            placed = true;
                        }
                    }
                    for (int y = channel + 1; y <= channel + config.headroom(); y++) {
                        pos.m_122178_(x, y, z);
                        if (!level.m_8055_(pos).m_60795_()) {
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                        }
                    }
                }
            }
        }
        return placed;
    }

    private static int levelFor(Map<Long, Integer> cache, long seed, int lane, int reach,
                                WaterSystemGrid.RiverSettings river, IntBinaryOperator baseHeight, int samples) {
        // Lane goes in the high 32 bits and reach in the low 32. The mask stops a negative reach
        // from sign-extending over the lane: lane 1, reach -1 gives 0x00000001FFFFFFFF, distinct
        // from any key for lane 0.
        long key = ((long) lane << 32) ^ (reach & 0xFFFFFFFFL);
        return cache.computeIfAbsent(key, k ->
                WaterSystemGrid.reachLevel(seed, lane, reach, river, baseHeight, samples));
    }

    /**
     * Highest solid block at a column, scanning down from {@code ceiling}.
     * Returns {@link Integer#MIN_VALUE} if the column is all air down to the
     * bottom of the build range, so a column of pure air counts as empty and
     * a basin is never cut out of it.
     */
    private static int surfaceAt(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z, int ceiling) {
        for (int y = ceiling; y >= level.m_141937_(); y--) {
            pos.m_122178_(x, y, z);
            if (!level.m_8055_(pos).m_60795_()) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }
}

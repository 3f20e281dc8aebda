package com.taltetia.dmzplus.space.worldgen;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.IntBinaryOperator;

/**
 * The water system's random geometry.
 *
 * <h3>Ponds: a jittered grid keyed on absolute cell</h3>
 * The map is divided into {@code cellSize} cells; each cell rolls
 * <em>once</em> -- keyed only on {@code (seed, cellX, cellZ)} -- whether it
 * holds a pond, and if so where and how big. A pond stays inside its own cell,
 * so every chunk finds the ponds reaching it by rolling the cells around it.
 * Tiling and absolute placement therefore hold by construction, with no shared
 * state between features.
 *
 * <h3>Rivers</h3>
 * Rivers run along {@code z} on lanes spaced {@code laneSpacing} apart in
 * {@code x}. A lane's centre wanders by smoothed 1D value noise over
 * {@code z}, so the path is a pure function {@code centreX(lane, z)} and tiles
 * across chunk and cell boundaries at no coordination cost. Whether a lane
 * carries water at all is rolled once per lane, so a dry lane is empty along
 * its whole length.
 *
 * <p>Levels follow the terrain: each stretch of {@code reachLength} blocks
 * sits at the level the terrain along it holds. Levels are recomputed against
 * the same absolute grid independently in every chunk, so adjacent chunks
 * agree with no shared state.
 */
public final class WaterSystemGrid {

    // --- Ponds ----------------------------------------------------------

    /** Domain salts so each roll is an independent stream off the same cell key. */
    private static final long SALT_EXISTS = 0x27D4EB2F165667C5L;
    private static final long SALT_RADIUS = 0x2545F4914F6CDD1DL;
    private static final long SALT_DEPTH = 0x9E3779B97F4A7C15L;
    private static final long SALT_JITTER_X = 0xC2B2AE3D27D4EB4FL;
    private static final long SALT_JITTER_Z = 0x165667B19E3779F9L;

    private WaterSystemGrid() {}

    /**
     * One pond: a flat-surface circle of a known centre, radius and depth.
     *
     * @param centreX x of the centre
     * @param centreZ z of the centre
     * @param radius  horizontal radius (blocks)
     * @param depth   how deep the basin bows below the water surface (blocks)
     */
    public record Pool(int centreX, int centreZ, int radius, int depth) {
        public boolean contains(int x, int z) {
            long dx = (long) x - centreX;
            long dz = (long) z - centreZ;
            return dx * dx + dz * dz <= (long) radius * radius;
        }
    }

    /** The sparse-pond parameters; see {@link WaterSystemConfiguration}. */
    public record Settings(
            int cellSize, int minRadius, int radiusSpread,
            int minDepth, int depthSpread, int emptyCellPercent) {
    }

    /** Keyed hash: the same {@code (seed, cellX, cellZ)} is the same value anywhere. */
    static long hash(long seed, int cellX, int cellZ) {
        // Each cell coordinate is multiplied by its own odd constant before the xor, which keeps
        // (x, z) and (z, x) apart. The xor-shift-multiply rounds that follow spread every input
        // bit, so neighbouring cells give unrelated values.
        long z = seed ^ (cellX * 0x9E3779B97F4A7C15L) ^ (cellZ * 0xC2B2AE3D27D4EB4FL);
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /** A 0..{@code bound}-1 draw off the cell key in the given domain. */
    private static int bounded(long seed, int cellX, int cellZ, long salt, int bound) {
        // remainderUnsigned keeps the draw in 0..bound-1 even when the hash is negative as a
        // signed long. bound must be positive, which is why callers skip the draw when a spread or
        // room is 0.
        return (int) Long.remainderUnsigned(hash(seed ^ salt, cellX, cellZ), bound);
    }

    /**
     * The pond rolled for the cell {@code (cellX, cellZ)}, or {@code null} if
     * the cell is empty. Keyed purely on the cell, so every chunk, at any
     * offset, rolls the same pond -- this is what makes the placement tile.
     */
    public static Pool poolAt(long seed, int cellX, int cellZ, Settings settings) {
        // A cell is empty with emptyCellPercent chance; an empty cell rolls
        // nothing more.
        if (bounded(seed, cellX, cellZ, SALT_EXISTS, 100) < settings.emptyCellPercent()) {
            return null;
        }
        // The radius falls in minRadius..minRadius + radiusSpread - 1, and the depth likewise.
        int radius = settings.minRadius()
                + (settings.radiusSpread() > 0 ? bounded(seed, cellX, cellZ, SALT_RADIUS, settings.radiusSpread()) : 0);
        int depth = settings.minDepth()
                + (settings.depthSpread() > 0 ? bounded(seed, cellX, cellZ, SALT_DEPTH, settings.depthSpread()) : 0);
        // Keep the whole footprint inside the cell.
        int room = Math.max(0, settings.cellSize() - 2 * radius);
        int jitterX = room > 0 ? bounded(seed, cellX, cellZ, SALT_JITTER_X, room) : 0;
        int jitterZ = room > 0 ? bounded(seed, cellX, cellZ, SALT_JITTER_Z, room) : 0;
        int centreX = cellX * settings.cellSize() + radius + jitterX;
        int centreZ = cellZ * settings.cellSize() + radius + jitterZ;
        return new Pool(centreX, centreZ, radius, depth);
    }

    /**
     * Every pond that overlaps the 16x16 chunk whose corner is
     * {@code (chunkMinX, chunkMinZ)}. The 3x3 neighbourhood of cells around
     * the chunk's corner is rolled -- 9 cell-rolls, a constant, independent of
     * how many ponds the seed happens to contain.
     */
    public static List<Pool> poolsTouching(long seed, int chunkMinX, int chunkMinZ, Settings settings) {
        List<Pool> found = new ArrayList<>(2);
        // Which cell the chunk's north-west corner falls in; scan a 3x3
        // neighbourhood around it so a pond whose centre lies just outside the
        // chunk but whose rim reaches in is caught too.
        int cellX = Math.floorDiv(chunkMinX, settings.cellSize());
        int cellZ = Math.floorDiv(chunkMinZ, settings.cellSize());
        for (int cx = cellX - 1; cx <= cellX + 1; cx++) {
            for (int cz = cellZ - 1; cz <= cellZ + 1; cz++) {
                Pool pool = poolAt(seed, cx, cz, settings);
                if (pool != null && reachesChunk(pool, chunkMinX, chunkMinZ)) {
                    found.add(pool);
                }
            }
        }
        return found;
    }

    /**
     * Judge a pond by its rim, and give it a level that stays on the terrain.
     *
     * <p>{@code samples} points evenly spaced around the rim are read from
     * {@code heightAt}. A pond whose highest and lowest rim samples differ by
     * more than {@code maxDropBelowRim} is refused; otherwise its water sits
     * one below the lowest rim sample, so it never rises above its shore.
     *
     * @return the water level, or empty if the pond is refused
     */
    public static OptionalInt waterLevel(Pool pool,
                                         IntBinaryOperator heightAt,
                                         int samples,
                                         int maxDropBelowRim) {
        int lowestRim = Integer.MAX_VALUE;
        int highestRim = Integer.MIN_VALUE;
        for (int i = 0; i < samples; i++) {
            // Samples are equally spaced in angle, starting on the +x axis; with 8 samples they
            // fall every 45 degrees.
            double angle = 2 * Math.PI * i / samples;
            int x = pool.centreX() + (int) Math.round(Math.cos(angle) * pool.radius());
            int z = pool.centreZ() + (int) Math.round(Math.sin(angle) * pool.radius());
            int height = heightAt.applyAsInt(x, z);
            lowestRim = Math.min(lowestRim, height);
            highestRim = Math.max(highestRim, height);
        }
        // This only holds when samples is 0 or less, so no rim was read. The pond is then refused
        // rather than given a level from the sentinel.
        if (lowestRim == Integer.MAX_VALUE) {
            return OptionalInt.empty();
        }
        if (highestRim - lowestRim > maxDropBelowRim) {
            return OptionalInt.empty();
        }
        // One below the lowest rim sample, so the water stays under the shore.
        return OptionalInt.of(lowestRim - 1);
    }

    /**
     * This is a bounding-square test, so it can accept a pond whose circle misses the chunk at a
     * corner. The per-column Pool.contains in the feature filters out those columns.
     */
    private static boolean reachesChunk(Pool pool, int chunkMinX, int chunkMinZ) {
        return pool.centreX() + pool.radius() >= chunkMinX
                && pool.centreX() - pool.radius() <= chunkMinX + 15
                && pool.centreZ() + pool.radius() >= chunkMinZ
                && pool.centreZ() - pool.radius() <= chunkMinZ + 15;
    }

    // --- Rivers ---------------------------------------------------------

    /** The salt for the lanes' meander noise. */
    private static final long SALT_MEANDER = 0xFF51AFD7ED558CCDL;

    /** The salt that decides which lanes carry water, off the same hash stream. */
    private static final long SALT_LANE = 0xC4CEB9FE1A85EC53L;

    /** The rivers' parameters; see {@link WaterSystemConfiguration}. */
    public record RiverSettings(
            int laneSpacing, int halfWidth, int depth,
            int reachLength, int meanderPeriod, int meanderAmount) {
    }

    /**
     * A seeded value in {@code [-1, 1]} at lattice point {@code index} of the
     * lane's meander noise.
     */
    private static double laneNoise(long seed, int lane, int index) {
        long h = hash(seed ^ SALT_MEANDER, lane, index);
        // The top 53 bits scaled by 2^-53 give a double in [0, 1), which is then stretched to [-1,
        // 1).
        return ((h >>> 11) / (double) (1L << 53)) * 2.0 - 1.0;
    }

    /**
     * The river's centre {@code x} at along-channel coordinate {@code z}: a pure
     * function of the seed, lane and {@code z}, so it is identical from every
     * chunk and cell that asks. Lattice points {@code meanderPeriod} apart are
     * cosine-eased into each other, so the path has no kinks at sample
     * boundaries.
     */
    public static double riverCentreX(long seed, int lane, int z, RiverSettings settings) {
        int tile = Math.floorDiv(z, settings.meanderPeriod());
        // Within a tile t runs from 0 up to just below 1, and floorDiv keeps it non-negative for
        // negative z. For example, period 32 at z = -5 gives tile -1 and t = 27/32.
        double t = (z - (double) tile * settings.meanderPeriod()) / settings.meanderPeriod();
        double a = laneNoise(seed, lane, tile);
        double b = laneNoise(seed, lane, tile + 1);
        // The cosine ease has zero slope at t = 0 and t = 1, so the path meets each lattice point
        // without a kink and equals a exactly at the tile's start.
        double smooth = (1.0 - Math.cos(t * Math.PI)) / 2.0;
        // The centre stays within meanderAmount of lane * laneSpacing, the bound lanesTouching
        // relies on.
        return (double) lane * settings.laneSpacing() + (a + (b - a) * smooth) * settings.meanderAmount();
    }

    /**
     * The reach containing along-channel coordinate {@code z}. Reaches are the
     * unit of water-level agreement: every column in a reach shares one level.
     */
    public static int reachOf(int z, RiverSettings settings) {
        // floorDiv puts z = -1 in reach -1 rather than 0, so reaches keep their length on both
        // sides of the origin.
        return Math.floorDiv(z, settings.reachLength());
    }

    /**
     * The water level a reach sits at: one below the lowest terrain height
     * among {@code samples} points spread along the reach, each taken where
     * the river's centre line runs at that point.
     */
    public static int reachLevel(long seed, int lane, int reach,
                                 RiverSettings settings,
                                 IntBinaryOperator heightAt,
                                 int samples) {
        int lowest = Integer.MAX_VALUE;
        int startZ = reach * settings.reachLength();
        for (int i = 0; i < samples; i++) {
            // The long product avoids int overflow. Offsets start at the reach's first row and
            // stay below reachLength: reachLength 32 with 6 samples gives 0, 5, 10, 16, 21, 26.
            int z = startZ + (int) ((long) settings.reachLength() * i / samples);
            // Height is read at the rounded centre line, the same x the feature carves around.
            int x = (int) Math.round(riverCentreX(seed, lane, z, settings));
            lowest = Math.min(lowest, heightAt.applyAsInt(x, z));
        }
        return lowest - 1;
    }

    /** Every lane centre whose meander could reach the chunk starting at {@code chunkMinX}. */
    public static List<Integer> lanesTouching(int chunkMinX, RiverSettings settings) {
        List<Integer> lanes = new ArrayList<>(2);
        // The margin covers the meander, the wet half-width, the one-block bank and rounding of
        // the centre. For example, spacing 128, meander 20 and halfWidth 3 give 25, and chunkMinX
        // 112 then yields lanes 0 and 1.
        int reachOut = settings.meanderAmount() + settings.halfWidth() + 2;
        int first = Math.floorDiv(chunkMinX - reachOut, settings.laneSpacing());
        int last = Math.floorDiv(chunkMinX + 15 + reachOut, settings.laneSpacing());
        for (int lane = first; lane <= last; lane++) {
            lanes.add(lane);
        }
        return lanes;
    }

    /**
     * Whether the lane centred {@code lane*spacing} carries water, ACROSS THE
     * WHOLE MAP. Keyed on the lane index plus its own salt, so it is decoupled
     * from the noise that shapes the curve -- roughly {@code skipPercent}% of
     * lanes are dry everywhere. A dry lane stays dry, so water is the
     * exception.
     */
    public static boolean laneHasRiver(long seed, int lane, int skipPercent) {
        // The lane takes the cell-x slot with cell-z fixed at 0, and the extra salt 1 is folded
        // into the key. A skipPercent of 0 makes every lane wet and 100 makes none.
        return bounded(seed ^ SALT_LANE, lane, 0, 1L, 100) >= skipPercent;
    }
}

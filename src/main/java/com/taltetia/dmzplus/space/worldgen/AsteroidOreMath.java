package com.taltetia.dmzplus.space.worldgen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntUnaryOperator;

/**
 * Pure clustered-ore placement for asteroids: given a blob's cell coordinates, pick a target number
 * of ore cells grown out from a few seeds as contiguous 6-connected pockets, rather than scattering
 * them over the whole blob. The caller (the {@code AsteroidRockFeature} wrapper) converts the
 * returned indices to block placements.
 *
 * <p>Deterministic for a fixed {@code (cells, target, seeds, nextInt)} tuple.
 */
public final class AsteroidOreMath {

    private AsteroidOreMath() {
    }

    // 6-connected (von Neumann) offsets — pockets are solid blobs, not spread sprays.
    private static final int[] NEIGHBOR_DX = {1, -1, 0, 0, 0, 0};
    private static final int[] NEIGHBOR_DY = {0, 0, 1, -1, 0, 0};
    private static final int[] NEIGHBOR_DZ = {0, 0, 0, 0, 1, -1};

    /**
     * How many cells an ore inclusion should occupy: {@code fraction} of the blob, clamped to
     * {@code [1, cellCount]}. An empty blob yields 0 (no ore).
     */
    public static int oreCountFor(int cellCount, float fraction) {
        if (cellCount <= 0) {
            return 0;
        }
        int count = Math.round(cellCount * fraction);
        return Math.max(1, Math.min(count, cellCount));
    }

    /**
     * The core clustered picker: grow {@code target} ore cells as contiguous pockets from a few seeds,
     * so ore clusters instead of scattering blob-wide.
     *
     * @param dxs        per-cell offsets, parallel to {@code dys}/{@code dzs}, length {@code count}
     * @param cellCount  number of valid cells in the arrays (the blob)
     * @param target     desired ore cells (clamped to {@code cellCount}); 0 → "no ore"
     * @param clusters   number of pocket seeds to grow from; 1 → one big pocket, more → several
     * @param nextInt    bounded random int source; {@code nextInt}(n) must return value in [0, n)
     * @return the ore cell indices (a subset of the blob), possibly empty. Caller owns the array.
     */
    public static int[] pickOrePockets(int[] dxs, int[] dys, int[] dzs, int cellCount, int target, int clusters,
            IntUnaryOperator nextInt) {
        if (cellCount <= 0 || target <= 0 || clusters <= 0) {
            return new int[0];
        }
        int wanted = Math.min(target, cellCount);

        // Map blob cell coordinates → index for O(1) neighbour lookup during the growth walk.
        Map<Long, Integer> indexByCoord = new HashMap<>(cellCount * 2);
        for (int i = 0; i < cellCount; i++) {
            indexByCoord.put(pack(dxs[i], dys[i], dzs[i]), i);
        }

        Set<Integer> ore = new HashSet<>();
        int perCluster = Math.max(1, (wanted + clusters - 1) / clusters);

        for (int c = 0; c < clusters && ore.size() < wanted; c++) {
            int remaining = wanted - ore.size();
            int clusterTarget = Math.min(perCluster, remaining);
            // Pick a random seed for this pocket (may collide with an existing pocket — that's fine,
            // pockets just merge).
            int seed = nextInt.applyAsInt(cellCount);
            growPocket(dxs, dys, dzs, indexByCoord, ore, seed, clusterTarget, nextInt);
        }

        int[] result = new int[ore.size()];
        int k = 0;
        for (int index : ore) {
            result[k++] = index;
        }
        return result;
    }

    /**
     * Grows one contiguous pocket into {@code ore} until it holds {@code addCount} NEW cells (total size
     * {@code ore.size() + addCount}), starting from {@code start}. Cells already in {@code ore} are not
     * reached again through neighbours, so a new pocket grows into fresh cells.
     */
    private static void growPocket(int[] dxs, int[] dys, int[] dzs, Map<Long, Integer> indexByCoord,
            Set<Integer> ore, int start, int addCount, IntUnaryOperator nextInt) {
        if (addCount <= 0) {
            return;
        }
        int goalSize = ore.size() + addCount;
        Set<Integer> visited = new HashSet<>(ore); // don't walk back through existing ore
        List<Integer> frontier = new ArrayList<>();
        if (visited.add(start)) {
            frontier.add(start);
        } else {
            // The seed landed on an existing pocket — bud the new pocket off that ore so it still
            // grows.
            frontier.addAll(ore);
        }

        while (!frontier.isEmpty() && ore.size() < goalSize) {
            int pick = nextInt.applyAsInt(frontier.size());
            int cell = frontier.remove(pick);
            ore.add(cell);

            for (int n = 0; n < NEIGHBOR_DX.length; n++) {
                int neighborDx = dxs[cell] + NEIGHBOR_DX[n];
                int neighborDy = dys[cell] + NEIGHBOR_DY[n];
                int neighborDz = dzs[cell] + NEIGHBOR_DZ[n];
                Integer neighbor = indexByCoord.get(pack(neighborDx, neighborDy, neighborDz));
                if (neighbor != null && visited.add(neighbor)) {
                    frontier.add(neighbor);
                }
            }
        }
    }

    // Packs an offset into one long, 11 bits per axis, with each axis biased by 1024.
    private static final int PACK_OFFSET = 1024;
    private static final int PACK_BITS = 11;

    private static long pack(int x, int y, int z) {
        return ((long) (x + PACK_OFFSET) << (PACK_BITS * 2))
                | ((long) (y + PACK_OFFSET) << PACK_BITS)
                | (z + PACK_OFFSET);
    }
}

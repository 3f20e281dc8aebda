// Stand-in for DragonMineZ 2.1.3 com.dragonminez.server.world.structure.placement.StructureSpawnPlanner: picks the ring
// range (in chunks from spawn) where the tail of unique structures is placed (mixin target resolveTail, local "from").
package com.dragonminez.server.world.structure.placement;

import java.util.ArrayList;
import java.util.List;

public class StructureSpawnPlanner {
    private StructureSpawnPlanner() {}

    /** The rings used for {@code count} structures ending at {@code maxRing}. */
    public static List<Integer> resolveTail(int count, int maxRing) {
        int from = Math.max(0, maxRing - count);
        List<Integer> rings = new ArrayList<>();
        for (int ring = from; ring <= maxRing; ring++) rings.add(ring);
        return rings;
    }
}

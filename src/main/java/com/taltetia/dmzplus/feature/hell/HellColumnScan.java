/*
 * Scans one column from the top down and returns the highest y where a player can stand: the block
 * at y-1 must be solid and not a hazard, and the CLEARANCE blocks from y upward must be neither.
 * The caller supplies the predicates, so the scan reads no world state itself.
 */
package com.taltetia.dmzplus.feature.hell;

import java.util.OptionalInt;
import java.util.function.IntPredicate;

public final class HellColumnScan {

    public static final int CLEARANCE = 2;

    private HellColumnScan() {}

    public static OptionalInt findSafeY(int minY, int maxY,
                                        IntPredicate solid, IntPredicate hazard) {
        // With CLEARANCE 2, y=70 qualifies when 69 is solid and safe and both 70 and 71 are clear.
        // If no y in [minY, maxY] qualifies, the result is empty.
        for (int y = maxY; y >= minY; y--) {
            if (!solid.test(y - 1) || hazard.test(y - 1)) continue;
            boolean bodyClear = true;
            for (int d = 0; d < CLEARANCE; d++) {
                if (solid.test(y + d) || hazard.test(y + d)) {
                    bodyClear = false;
                    break;
                }
            }
            if (bodyClear) return OptionalInt.of(y);
        }
        return OptionalInt.empty();
    }
}

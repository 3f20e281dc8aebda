package com.taltetia.dmzplus.space.planet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Pure resolver turning declared systems into space-plane map positions. It has no Minecraft or
 * Forge types.
 *
 * <p>{@link Mode#FIXED} puts every system on its declared centre. {@link Mode#RANDOM} keeps pinned
 * systems on their declared centre and scatters the rest around them, deterministically from the
 * world seed and each system's id. A scattered system keeps at least the sum of both radii plus the
 * minimum gap away from every system placed before it, measured in declared units; the distance
 * scale is applied only afterwards.
 */
public final class SystemPlacement {

    /** Largest magnitude a resolved coordinate is clamped to. */
    private static final long WORLD_BORDER_LIMIT = 29_999_984L;

    /** Failed draws before the scatter ring grows outward. */
    private static final int ATTEMPTS_PER_RING = 64;

    /** Draws before giving up on the ring and placing the system past every other one. */
    private static final int MAX_ATTEMPTS = 512;

    /** Factor the scatter ring grows by after each {@link #ATTEMPTS_PER_RING} failed draws. */
    private static final double RING_GROWTH = 1.5;

    public enum Mode {
        /** Pinned systems land exactly on their centre; the others are scattered. */
        RANDOM,
        /** Every system lands exactly on its declared centre. */
        FIXED
    }

    /**
     * What the resolver needs to know about a system.
     *
     * @param pinned whether the system keeps its declared centre in {@link Mode#RANDOM}.
     * @param radius the system's radius; together with the minimum gap it keeps scattered systems
     *               apart.
     */
    public record SystemInput(String id, int centerX, int centerZ, boolean pinned, int radius) {}

    public record Placed(String id, int x, int z) {}

    /**
     * Resolves every system to a final space-plane position for this world.
     *
     * @return systems placed on their centre first, then scattered ones, each group in id order,
     *         with positions scaled by {@code distanceScale} and clamped.
     */
    public static Map<String, Placed> resolve(long worldSeed, List<SystemInput> systems,
                                              Mode mode, double distanceScale,
                                              int scatterRadius, int minGap) {
        List<SystemInput> ordered = new ArrayList<>(systems);
        // Sorting by id makes the result independent of the list order. Each scattered system
        // depends on those placed before it.
        ordered.sort(Comparator.comparing(SystemInput::id));

        List<SystemInput> placedInputs = new ArrayList<>();
        List<Placed> placedPositions = new ArrayList<>();

        for (SystemInput system : ordered) {
            // Fixed and pinned systems are all placed first, so every scattered system avoids all
            // of them, whatever their ids.
            if (mode == Mode.FIXED || system.pinned()) {
                placedInputs.add(system);
                placedPositions.add(new Placed(system.id(), system.centerX(), system.centerZ()));
            }
        }

        // In FIXED mode nothing is scattered and radius and minGap play no part.
        if (mode == Mode.RANDOM) {
            for (SystemInput system : ordered) {
                if (system.pinned()) {
                    continue;
                }
                // Each scattered system is checked against the pinned ones and against scattered
                // ones earlier in id order.
                Placed chosen = scatter(system, worldSeed, scatterRadius, minGap,
                        placedInputs, placedPositions);
                placedInputs.add(system);
                placedPositions.add(chosen);
            }
        }

        Map<String, Placed> out = new LinkedHashMap<>();
        // Distances were checked in declared units, so minGap and radii are not scaled. A repeated
        // id keeps its first key position but takes the later value.
        for (Placed placed : placedPositions) {
            out.put(placed.id(), new Placed(placed.id(),
                    scaleAndClamp(placed.x(), distanceScale), scaleAndClamp(placed.z(), distanceScale)));
        }
        return out;
    }

    /** Scales a declared coordinate and clamps it to {@link #WORLD_BORDER_LIMIT}. */
    private static int scaleAndClamp(int gridCoordinate, double distanceScale) {
        // Example: 1200 at scale 2.5 gives 3000. Results are clamped to ±29,999,984.
        long scaled = Math.round(gridCoordinate * distanceScale);
        long clamped = Math.max(-WORLD_BORDER_LIMIT, Math.min(WORLD_BORDER_LIMIT, scaled));
        return (int) clamped;
    }

    private static Placed scatter(SystemInput system, long worldSeed, int scatterRadius, int minGap,
                                  List<SystemInput> placedInputs, List<Placed> placedPositions) {
        // String.hashCode is fixed by the language, so the same world seed and id always yield the
        // same draws.
        Random rng = new Random(worldSeed ^ system.id().hashCode());
        double ring = scatterRadius;

        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            // The ring grows after every 64 failed draws, seven times before 512 draws run out. A
            // scatter radius of 1000 reaches about 17,086.
            if (attempt > 0 && attempt % ATTEMPTS_PER_RING == 0) {
                ring *= RING_GROWTH;
            }
            // sqrt for area-uniform sampling; a linear draw would bunch systems at the centre.
            double angle = rng.nextDouble() * Math.PI * 2.0;
            // Points are drawn in a disc centred on (0, 0).
            double distance = Math.sqrt(rng.nextDouble()) * ring;
            // StrictMath gives the same result on every platform, so a seed reproduces the same
            // map.
            int x = (int) Math.round(StrictMath.cos(angle) * distance);
            int z = (int) Math.round(StrictMath.sin(angle) * distance);
            if (clearOfEverything(x, z, system.radius(), minGap, placedInputs, placedPositions)) {
                return new Placed(system.id(), x, z);
            }
        }
        // The same rng keeps the fallback angle deterministic too.
        return fallback(system, rng, minGap, placedInputs, placedPositions);
    }

    private static boolean clearOfEverything(int x, int z, int radius, int minGap,
                                             List<SystemInput> placedInputs, List<Placed> placedPositions) {
        for (int i = 0; i < placedPositions.size(); i++) {
            Placed other = placedPositions.get(i);
            int otherRadius = placedInputs.get(i).radius();
            // Example: radii 300 and 200 with a gap of 100 need centres at least 600 apart.
            double required = (double) (radius + otherRadius) + minGap;
            if (StrictMath.hypot((double) x - other.x(), (double) z - other.z()) < required) {
                return false;
            }
        }
        return true;
    }

    /** After {@link #MAX_ATTEMPTS} failed draws, places the system clear past the furthest edge of
     * every placed system, at a seeded angle. */
    private static Placed fallback(SystemInput system, Random rng, int minGap,
                                   List<SystemInput> placedInputs, List<Placed> placedPositions) {
        double furthestEdge = 0.0;
        for (int i = 0; i < placedPositions.size(); i++) {
            Placed other = placedPositions.get(i);
            int otherRadius = placedInputs.get(i).radius();
            // Edges are measured from (0, 0). Placing at furthestEdge + radius + minGap from the
            // origin therefore clears every placed system by the triangle inequality.
            double edge = StrictMath.hypot(other.x(), other.z()) + otherRadius;
            furthestEdge = Math.max(furthestEdge, edge);
        }
        // With nothing placed, the distance is just radius plus minGap.
        double distance = furthestEdge + system.radius() + minGap;
        double angle = rng.nextDouble() * Math.PI * 2.0;
        return new Placed(system.id(),
                (int) Math.round(StrictMath.cos(angle) * distance),
                (int) Math.round(StrictMath.sin(angle) * distance));
    }

}

package com.taltetia.dmzplus.space.worldgen;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;

/**
 * Which ore/inclusion clusters an asteroid contains, decided from its body type. Each rule has a
 * chance of being present at all (and a small size fraction) so asteroids stay resource-diverse.
 * Gete ore (DragonMineZ's {@code gete_debris_ore}) is a rule on the stone, deepslate and basalt
 * bodies and is rolled against the configured gete chance rather than a fixed value.
 *
 * <p>All selection is pure: it returns {@link Placement}s (a material plus the indices of the blob
 * cells to replace) for the feature wrapper to convert to block states.
 */
public final class AsteroidInclusions {

    /** The materials the rules can request; the wrapper maps these to block states. */
    public enum Material {
        GETE_ORE,
        ICE,
        BLUE_ICE,
        IRON_ORE,
        COAL_ORE,
        DEEPSLATE_DIAMOND_ORE,
        DEEPSLATE_REDSTONE_ORE,
        OBSIDIAN,
        GOLD_ORE,
        RAW_IRON_BLOCK,
        RAW_COPPER_BLOCK,
        ANCIENT_DEBRIS,
        CRYING_OBSIDIAN
    }

    /** A resolved inclusion: a cluster of {@code material} occupying the given blob-cell indices. */
    public record Placement(Material material, int[] cellIndices) {}

    private AsteroidInclusions() {
    }

    /**
     * One inclusion rule: include with probability {@code chance}; if included, the cluster covers a
     * fraction of the blob in {@code [fractionMin, fractionMin + fractionSpread)}.
     */
    private record Inclusion(Material material, float chance, float fractionMin, float fractionSpread) {
    }

    private static final Map<AsteroidVariants.Body, Inclusion[]> INCLUSIONS = new EnumMap<>(AsteroidVariants.Body.class);

    // The chance stored here is unused: gete is rolled against the geteChance passed to select().
    private static final Inclusion GETE = new Inclusion(
            Material.GETE_ORE, 0.00f, 0.003f, 0.003f);

    static {
        INCLUSIONS.put(AsteroidVariants.Body.STONE, new Inclusion[] {
                GETE,
                new Inclusion(Material.ICE, 0.12f, 0.02f, 0.02f),
                new Inclusion(Material.IRON_ORE, 0.18f, 0.01f, 0.01f),
                new Inclusion(Material.COAL_ORE, 0.25f, 0.02f, 0.01f) });
        INCLUSIONS.put(AsteroidVariants.Body.DEEPSLATE, new Inclusion[] {
                GETE,
                new Inclusion(Material.DEEPSLATE_DIAMOND_ORE, 0.05f, 0.002f, 0.002f),
                new Inclusion(Material.DEEPSLATE_REDSTONE_ORE, 0.20f, 0.01f, 0.01f) });
        INCLUSIONS.put(AsteroidVariants.Body.BASALT, new Inclusion[] {
                GETE,
                new Inclusion(Material.OBSIDIAN, 0.15f, 0.02f, 0.02f),
                new Inclusion(Material.GOLD_ORE, 0.10f, 0.005f, 0.005f) });
        INCLUSIONS.put(AsteroidVariants.Body.ICE, new Inclusion[] {
                new Inclusion(Material.ICE, 1.00f, 0.15f, 0.10f),
                new Inclusion(Material.BLUE_ICE, 0.15f, 0.01f, 0.01f) });
        INCLUSIONS.put(AsteroidVariants.Body.METAL, new Inclusion[] {
                new Inclusion(Material.RAW_IRON_BLOCK, 1.00f, 0.01f, 0.01f),
                new Inclusion(Material.RAW_COPPER_BLOCK, 0.30f, 0.01f, 0.01f) });
        INCLUSIONS.put(AsteroidVariants.Body.OBSIDIAN, new Inclusion[] {
                new Inclusion(Material.ANCIENT_DEBRIS, 0.08f, 0.001f, 0.002f),
                new Inclusion(Material.CRYING_OBSIDIAN, 0.20f, 0.01f, 0.01f) });
        // AMETHYST bodies get no inclusions.
        INCLUSIONS.put(AsteroidVariants.Body.AMETHYST, new Inclusion[] {});
    }

    /**
     * Selects the inclusions for a blob of {@code cellCount} cells of the given {@code body}. The
     * gete rule uses {@code geteChance} (the configured probability) rather than a fixed value.
     *
     * @param body      the rolled body type
     * @param dxs       blob cell x offsets (caller-owned, read-only)
     * @param dys       blob cell y offsets
     * @param dzs       blob cell z offsets
     * @param cellCount number of valid entries in the arrays
     * @param geteChance per-asteroid chance to include gete at all (config)
     * @param randomFloat uniform float source in {@code [0, 1)}
     * @param randomInt   bounded int source (exclusive upper)
     * @return the inclusions to place (possibly empty); never null
     */
    public static List<Placement> select(AsteroidVariants.Body body, int[] dxs, int[] dys, int[] dzs, int cellCount,
            float geteChance, AsteroidShape.FloatSupplier randomFloat, IntUnaryOperator randomInt) {
        List<Placement> placements = new ArrayList<>();
        if (cellCount <= 0) {
            return placements;
        }
        for (Inclusion inclusion : INCLUSIONS.get(body)) {
            float chance = inclusion.material() == Material.GETE_ORE ? geteChance : inclusion.chance();
            if (randomFloat.getAsFloat() >= chance) {
                continue; // this resource isn't present in this asteroid
            }
            float fraction = inclusion.fractionMin() + randomFloat.getAsFloat() * inclusion.fractionSpread();
            int targetCount = AsteroidOreMath.oreCountFor(cellCount, fraction);
            int pockets = 1 + randomInt.applyAsInt(2); // 1 or 2 pockets
            int[] indices = AsteroidOreMath.pickOrePockets(dxs, dys, dzs, cellCount, targetCount, pockets, randomInt);
            placements.add(new Placement(inclusion.material(), indices));
        }
        return placements;
    }
}

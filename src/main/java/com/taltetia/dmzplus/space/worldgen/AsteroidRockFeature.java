package com.taltetia.dmzplus.space.worldgen;

import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Feature that sculpts one asteroid around the origin position handed to it. Blob geometry and
 * material selection live in the pure helpers {@link AsteroidShape}, {@link AsteroidVariants} and
 * {@link AsteroidInclusions}; this wrapper writes the resulting blocks.
 *
 * @see AsteroidShape
 */
public class AsteroidRockFeature extends Feature<NoneFeatureConfiguration> {

    /** DragonMineZ gete debris ore block. */
    private static final ResourceLocation GETE_ORE_ID = new ResourceLocation("dragonminez", "gete_debris_ore");

    private static final AtomicBoolean WARNED_MISSING_GETE_ORE = new AtomicBoolean(false);
    private static final Set<String> WARNED_CONFIG = ConcurrentHashMap.newKeySet();

    private static volatile List<? extends String> weightSource;
    private static volatile Map<AsteroidVariants.Body, float[]> weightCache;

    // Relative weights are cached for the latest config list only; a different list instance is parsed
    // fresh, while the common worldgen path avoids reparsing unchanged strings.

    public AsteroidRockFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        // Frontier blending from the horizontal distance to the world origin.
        double distance = Math.sqrt((double) origin.m_123341_() * origin.m_123341_()
                + (double) origin.m_123343_() * origin.m_123343_());
        float frontier = AsteroidVariants.frontierWeight(distance, SpaceConfig.frontierDistance());
        AsteroidVariants.Body body = AsteroidVariants.pickBody(bodyWeights(), frontier, random.m_188501_());
        AsteroidVariants.SizeClass sizeClass = AsteroidVariants.pickSizeClass(body, random.m_188501_());

        int[] radii = AsteroidVariants.radiiFor(sizeClass, random::m_188503_);
        AsteroidShape.Cells cells = AsteroidShape.enumerate(radii[0], radii[1], radii[2], sizeClass.flatTop(), random::m_188501_);

        BlockState bodyState = stateFor(body);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int[] placedDx = new int[cells.count()];
        int[] placedDy = new int[cells.count()];
        int[] placedDz = new int[cells.count()];
        int placedCount = 0;
        for (int i = 0; i < cells.count(); i++) {
            pos.m_122154_(origin, cells.dx()[i], cells.dy()[i], cells.dz()[i]);
            // Only fill empty cells so blocks already in the world are not overwritten.
            if (level.m_46859_(pos)) {
                level.m_7731_(pos, bodyState, 2);
                // Remember the cell as body material, storing offsets relative to origin so inclusions are clustered
                // around the same coordinate system as the placed blob.
                placedDx[placedCount] = cells.dx()[i];
                placedDy[placedCount] = cells.dy()[i];
                placedDz[placedCount] = cells.dz()[i];
                placedCount++;
            }
        }

        if (placedCount > 0) {
            seedInclusions(level, origin, pos, random, body, placedDx, placedDy, placedDz, placedCount);
        }
        return placedCount > 0;
    }

    /**
     * Places per-body ore inclusions into the blob just placed. Each rule decides presence and its size
     * in the pure {@link AsteroidInclusions}; this wrapper only maps {@link AsteroidInclusions.Material} to a
     * {@link BlockState} (treating a missing block as absent) and writes the chosen cells.
     */
    private void seedInclusions(WorldGenLevel level, BlockPos origin, BlockPos.MutableBlockPos pos,
                                RandomSource random, AsteroidVariants.Body body,
                                int[] placedDx, int[] placedDy, int[] placedDz, int placedCount) {
        List<AsteroidInclusions.Placement> placements = AsteroidInclusions.select(body, placedDx, placedDy, placedDz,
                placedCount, SpaceConfig.geteAsteroidChance(), random::m_188501_, random::m_188503_);
        for (AsteroidInclusions.Placement placement : placements) {
            BlockState state = stateFor(placement.material());
            if (state == null) {
                continue; // block missing from the registry: this resource is absent in this world
            }
            for (int index : placement.cellIndices()) {
                pos.m_122154_(origin, placedDx[index], placedDy[index], placedDz[index]);
                level.m_7731_(pos, state, 2);
            }
        }
    }

    /** Block palette for each asteroid body type. */
    private static BlockState stateFor(AsteroidVariants.Body body) {
        return switch (body) {
            case STONE -> Blocks.f_50069_.m_49966_();
            case DEEPSLATE -> Blocks.f_152550_.m_49966_();
            case BASALT -> Blocks.f_50137_.m_49966_();
            case ICE -> Blocks.f_50354_.m_49966_();
            case METAL -> Blocks.f_49996_.m_49966_();
            case OBSIDIAN -> Blocks.f_50080_.m_49966_();
            case AMETHYST -> Blocks.f_152490_.m_49966_();
        };
    }

    /**
     * Maps an inclusion {@link AsteroidInclusions.Material} to a {@link BlockState}. Vanilla ores/blocks resolve directly; the
     * gete ore is looked up in the block registry. Returns null for a missing optional block so
     * that resource is simply omitted.
     */
    private static BlockState stateFor(AsteroidInclusions.Material material) {
        return switch (material) {
            case GETE_ORE -> resolveGeteOreState();
            case ICE -> Blocks.f_50126_.m_49966_();
            case BLUE_ICE -> Blocks.f_50568_.m_49966_();
            case IRON_ORE -> Blocks.f_49996_.m_49966_();
            case COAL_ORE -> Blocks.f_49997_.m_49966_();
            case DEEPSLATE_DIAMOND_ORE -> Blocks.f_152474_.m_49966_();
            case DEEPSLATE_REDSTONE_ORE -> Blocks.f_152473_.m_49966_();
            case OBSIDIAN -> Blocks.f_50080_.m_49966_();
            case GOLD_ORE -> Blocks.f_49995_.m_49966_();
            case RAW_IRON_BLOCK -> Blocks.f_152598_.m_49966_();
            case RAW_COPPER_BLOCK -> Blocks.f_152599_.m_49966_();
            case ANCIENT_DEBRIS -> Blocks.f_50722_.m_49966_();
            case CRYING_OBSIDIAN -> Blocks.f_50723_.m_49966_();
        };
    }

    /** Parses and caches the configured per-body relative weights for the current config list. */
    private static Map<AsteroidVariants.Body, float[]> bodyWeights() {
        List<? extends String> source = SpaceConfig.asteroidBodyWeights();
        Map<AsteroidVariants.Body, float[]> cached = weightCache;
        if (cached != null && weightSource == source) {
            return cached;
        }
        Map<AsteroidVariants.Body, float[]> parsed = AsteroidVariants.parseWeights(source,
                message -> {
                    if (WARNED_CONFIG.add(message)) {
                        SpaceModule.LOGGER.warn(message);
                    }
                });
        weightSource = source;
        weightCache = parsed;
        return parsed;
    }

    /**
     * Resolves the DragonMineZ gete debris ore block state, or null when the block is not registered
     * (warning about that only once).
     */
    private static BlockState resolveGeteOreState() {
        if (!ForgeRegistries.BLOCKS.containsKey(GETE_ORE_ID)) {
            if (WARNED_MISSING_GETE_ORE.compareAndSet(false, true)) {
                SpaceModule.LOGGER.warn("{} not found in the block registry (DragonMineZ missing or renamed the block) "
                        + "— asteroids will generate without gete ore.", GETE_ORE_ID);
            }
            return null;
        }
        Block block = ForgeRegistries.BLOCKS.getValue(GETE_ORE_ID);
        return block == null ? null : block.m_49966_();
    }
}

package com.taltetia.dmzplus.space.worldgen;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.function.IntPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Paints a world's lateral faces near its rim with the configured surface block.
 *
 * <p>Openness is decided from the level as it stands when the feature runs: walking the
 * chunks near the rim, a planet-rock block whose outward neighbour is not solid gets the
 * configured surface, painted inward up to the configured depth.
 *
 * <p>Only the outer rim is touched. Bounds come from {@link BoundedTerrainAgreement}, which
 * reaches the terrain function through the chunk generator.
 */
public class LateralSkinFeature extends Feature<LateralSkinConfiguration> {

    /**
     * Chunk-level pre-check margin, as a multiple of the world's falloff.
     */
    static final int RIM_MARGIN_FROM_FALLOFF = 2;

    public LateralSkinFeature(Codec<LateralSkinConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<LateralSkinConfiguration> context) {
        Optional<BoundedTerrainDensityFunction> found =
                BoundedTerrainAgreement.generatorBoxOf(context.m_159775_());
        if (found.isEmpty()) {
            return false;
        }
        BoundedTerrainDensityFunction box = found.get();

        // Align the origin to the chunk's minimum corner.
        int chunkX = context.m_159777_().m_123341_() & ~15;
        // Clearing the low four bits rounds toward negative infinity, so negative coordinates
        // align too: 37 becomes 32 and -5 becomes -16.
        int chunkZ = context.m_159777_().m_123343_() & ~15;
        // The rim band is twice the falloff wide, e.g. a falloff of 8 gives a 16-block reach on
        // each side of the bound.
        if (!chunkTouchesRim(chunkX, chunkZ, box.boundXZ(), box.falloff() * RIM_MARGIN_FROM_FALLOFF)) {
            return false;
        }
        // Occupied-Y envelope: restrict the scan to the chunk's non-empty sections.
        int[] occupied = occupiedRange(context.m_159774_()
                .m_6325_(chunkX >> 4, chunkZ >> 4));
        // An all-empty chunk passes an inverted range here, which skinChunk's clamps turn into
        // minY > maxY and an early false.
        return skinChunk(context.m_159774_(), chunkX, chunkZ, box, context.m_159778_(),
                occupied[0], occupied[1]);
    }

    /**
     * Min/max world Y (inclusive) over a chunk's non-empty sections; missing sections count
     * as empty. An all-empty chunk yields an inverted range.
     */
    private static int[] occupiedRange(ChunkAccess chunk) {
        LevelChunkSection[] sections = chunk.m_7103_();
        // Array index i is section i + minSection; a null slot is treated as empty rather than
        // dereferenced.
        return occupiedRange(sections.length, chunk.m_151560_(),
                index -> sections[index] == null || sections[index].m_188008_());
    }

    /**
     * The {@link #occupiedRange} envelope as a pure function over "is section {@code index}
     * empty?", testable without a loaded level.
     */
    static int[] occupiedRange(int sectionCount, int minSection,
                               IntPredicate sectionIsEmpty) {
        // Starting at the extremes means no non-empty section leaves min > max, which callers read
        // as nothing to scan.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int index = 0; index < sectionCount; index++) {
            if (!sectionIsEmpty.test(index)) {
                int sectionMinY = SectionPos.m_123223_(index + minSection);
                min = Math.min(min, sectionMinY);
                // Sections are 16 blocks tall, so the top block is the section's minimum Y plus
                // 15.
                max = Math.max(max, sectionMinY + 15);
            }
        }
        return new int[]{min, max};
    }

    /**
     * Skins one chunk's lateral faces. Returns true only when at least one block was actually
     * painted.
     */
    static boolean skinChunk(WorldGenLevel level, int chunkX, int chunkZ,
                             BoundedTerrainDensityFunction box, LateralSkinConfiguration config,
                             int occupiedMinY, int occupiedMaxY) {
        int bound = box.boundXZ();
        int reach = box.falloff() * RIM_MARGIN_FROM_FALLOFF;
        // Repeated here because this static entry point can be called without the caller's
        // pre-check.
        if (!chunkTouchesRim(chunkX, chunkZ, bound, reach)) {
            return false;
        }
        // Clamp to the box's vertical extent, the world bottom and the occupied envelope.
        int minY = Math.max(Math.max(box.minY() - reach, level.m_141937_()), occupiedMinY);
        // Clamp to the box's top, the build height and the occupied envelope.
        int maxY = Math.min(Math.min(box.maxY() + reach, level.m_151558_() - 1), occupiedMaxY);
        // Also reached when the box lies wholly outside the world's height or the occupied
        // envelope.
        if (minY > maxY) {
            return false;
        }

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Shared by isOpen and paintInward, which each overwrite it before reading, so one scratch
        // position serves every block.
        BlockPos.MutableBlockPos neighbor = new BlockPos.MutableBlockPos();
        boolean painted = false;
        for (int x = chunkX; x < chunkX + 16; x++) {
            for (int z = chunkZ; z < chunkZ + 16; z++) {
                // Outward direction per axis for columns within reach of the rim, zero otherwise.
                int outX = Math.abs(x) + reach >= bound ? Integer.signum(x) : 0;
                int outZ = Math.abs(z) + reach >= bound ? Integer.signum(z) : 0;
                if (outX == 0 && outZ == 0) {
                    continue;
                }
                for (int y = minY; y <= maxY; y++) {
                    pos.m_122178_(x, y, z);
                    if (!isPlanetRock(level.m_8055_(pos))) {
                        continue;
                    }
                    // A corner block open on both axes is painted inward along each axis
                    // separately.
                    if (outX != 0 && isOpen(level, neighbor, x + outX, y, z)) {
                        // The non-short-circuit |= always runs paintInward and keeps the result
                        // true once anything was painted.
                        painted |= paintInward(level, neighbor, x, y, z, -outX, 0, config);
                    }
                    if (outZ != 0 && isOpen(level, neighbor, x, y, z + outZ)) {
                        painted |= paintInward(level, neighbor, x, y, z, 0, -outZ, config);
                    }
                }
            }
        }
        return painted;
    }

    /**
     * Spatial pre-check: does the rim band reach this chunk on either axis? Chunks further in
     * skip the whole block scan.
     */
    static boolean chunkTouchesRim(int chunkX, int chunkZ, int bound, int reach) {
        return axisTouchesRim(chunkX, bound, reach) || axisTouchesRim(chunkZ, bound, reach);
    }

    /**
     * Whether a chunk's 16-block interval along one axis overlaps the band of coordinates
     * within {@code reach} of {@code bound}.
     */
    static boolean axisTouchesRim(int chunkMin, int bound, int reach) {
        int chunkMax = chunkMin + 15;
        // For chunkMin -16 the interval is -16..-1, so nearest is 1 and farthest is 16.
        int nearest = Math.min(Math.abs(chunkMin), Math.abs(chunkMax));
        int farthest = Math.max(Math.abs(chunkMin), Math.abs(chunkMax));
        if (chunkMin <= 0 && chunkMax >= 0) {
            nearest = 0; // an interval crossing zero has zero as its nearest point
        }
        // True when the interval's absolute span meets [bound - reach, bound + reach]: with bound
        // 100 and reach 16, chunkMin 80 passes and chunkMin 128 fails since 112 > 100.
        return farthest + reach >= bound && nearest - reach <= bound;
    }

    /** Overwrites exposed rock inward from the open face, stopping at the first non-rock block. */
    private static boolean paintInward(WorldGenLevel level, BlockPos.MutableBlockPos pos,
                                       int x, int y, int z, int dx, int dz,
                                       LateralSkinConfiguration config) {
        boolean any = false;
        // Depth 0 is the exposed block itself; a configured depth of zero or less paints nothing.
        for (int depth = 0; depth < config.depth(); depth++) {
            pos.m_122178_(x + dx * depth, y, z + dz * depth);
            BlockState state = level.m_8055_(pos);
            // Painting never crosses air, fluid, bedrock or another non-rock block.
            if (!isPlanetRock(state)) {
                break;
            }
            // Blocks already equal to the surface are left alone and not counted, so a rerun over
            // a skinned chunk returns false.
            if (!state.equals(config.surface())) {
                level.m_7731_(pos, config.surface(), 2);
                any = true;
            }
        }
        return any;
    }

    private static boolean isOpen(WorldGenLevel level, BlockPos.MutableBlockPos pos,
                                  int x, int y, int z) {
        // Any neighbour that is not solid counts as open, air or fluid alike.
        return !level.m_8055_(pos.m_122178_(x, y, z)).m_280296_();
    }

    /**
     * Solid, non-bedrock blocks without any fluid count as planet rock.
     */
    private static boolean isPlanetRock(BlockState state) {
        return state.m_280296_()
                && !state.m_60713_(Blocks.f_50752_)
                && state.m_60819_().m_76178_();
    }
}

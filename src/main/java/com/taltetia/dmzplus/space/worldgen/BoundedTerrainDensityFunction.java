package com.taltetia.dmzplus.space.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * A density function that pins terrain to a box.
 *
 * <p>Inside the box, away from its faces, the value is 1; it falls off linearly over
 * {@code falloff} blocks towards each face and goes negative outside.
 *
 * <p>The field itself is in {@link BoundedTerrainMath}.
 */
public record BoundedTerrainDensityFunction(int boundXZ, int minY, int maxY, int falloff)
        implements DensityFunction.SimpleFunction {

    /**
     * falloff and bound_xz both start at 1, so the divisions in BoundedTerrainMath never divide by
     * zero. min_y and max_y are each held only to the dimension height limits.
     */
    private static final MapCodec<BoundedTerrainDensityFunction> DATA_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.intRange(1, 30_000_000).fieldOf("bound_xz").forGetter(BoundedTerrainDensityFunction::boundXZ),
                    Codec.intRange(DimensionType.f_156653_, DimensionType.f_156652_).fieldOf("min_y").forGetter(BoundedTerrainDensityFunction::minY),
                    Codec.intRange(DimensionType.f_156653_, DimensionType.f_156652_).fieldOf("max_y").forGetter(BoundedTerrainDensityFunction::maxY),
                    Codec.intRange(1, 4096).fieldOf("falloff").forGetter(BoundedTerrainDensityFunction::falloff)
            ).apply(instance, BoundedTerrainDensityFunction::new)
    );

    /** The codec for {@code dmzplus:bounded_terrain}. */
    public static final KeyDispatchDataCodec<BoundedTerrainDensityFunction> CODEC =
            KeyDispatchDataCodec.m_216238_(DATA_CODEC);

    @Override
    public double m_207386_(final FunctionContext context) {
        // Read from BoundedPlanets rather than the config: this runs on worldgen threads.
        //
        // When unbounded, the terrain still fades out towards the roof.
        if (!BoundedPlanets.enabled()) {
            // Only the roof ramp applies here, so the walls and floor vanish while maxY still caps
            // the terrain.
            return BoundedTerrainMath.unboundedDensity(context.m_207114_(), maxY, falloff);
        }

        return BoundedTerrainMath.density(
                context.m_207115_(), context.m_207114_(), context.m_207113_(),
                boundXZ, minY, maxY, falloff);
    }

    @Override
    public double m_207402_() {
        // This bound and the 1.0 below match the clamps in BoundedTerrainMath.density and
        // unboundedDensity, which apply in both modes.
        return BoundedTerrainMath.MIN_DENSITY;
    }

    @Override
    public double m_207401_() {
        return 1.0D;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() {
        return CODEC;
    }
}

/*
 * Evaluates a terrain density that depends only on horizontal position: each sample's x and z go
 * to BoundedTerrainMath.lateralDensity with the record's bound and falloff, and the codec builds
 * the record from the bound_xz and falloff fields, so a density tree can fade terrain at the side
 * walls without a floor or roof.
 */
package com.taltetia.dmzplus.space.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * The lateral half of {@link BoundedTerrainDensityFunction}, and nothing else: a linear fade
 * towards the walls, clamped to {@code [-1, 1]}.
 */
public record LateralFalloffDensityFunction(int boundXZ, int falloff) implements DensityFunction.SimpleFunction {

    /**
     * The range checks keep falloff at 1 or more, so the division by falloff in lateralDensity
     * never divides by zero.
     */
    private static final MapCodec<LateralFalloffDensityFunction> DATA_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.intRange(1, 30_000_000).fieldOf("bound_xz").forGetter(LateralFalloffDensityFunction::boundXZ),
                    Codec.intRange(1, 4096).fieldOf("falloff").forGetter(LateralFalloffDensityFunction::falloff)
            ).apply(instance, LateralFalloffDensityFunction::new)
    );

    public static final KeyDispatchDataCodec<LateralFalloffDensityFunction> CODEC =
            KeyDispatchDataCodec.m_216238_(DATA_CODEC);

    @Override
    public double m_207386_(final FunctionContext context) {
        // Y is never read. Example: boundXZ 100, falloff 8, x 96, z 0 gives min(4, 100) / 8 = 0.5.
        return BoundedTerrainMath.lateralDensity(context.m_207115_(), context.m_207113_(), boundXZ, falloff);
    }

    @Override
    public double m_207402_() {
        // Equals the -1 clamp in lateralDensity, so no sample falls below it.
        return -1.0D;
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

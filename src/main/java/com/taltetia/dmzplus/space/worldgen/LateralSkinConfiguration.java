package com.taltetia.dmzplus.space.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * The outer layer of an asteroid's wall.
 *
 * <ul>
 *   <li>{@code surface} is the block the skin is made of.</li>
 *   <li>{@code depth} is the skin's thickness, from 1 to 8; 3 when omitted.</li>
 * </ul>
 */
public record LateralSkinConfiguration(BlockState surface, int depth) implements FeatureConfiguration {

    /**
     * A depth outside 1..8 makes decoding fail rather than being clamped. Omitting depth gives 3,
     * while surface is required.
     */
    public static final Codec<LateralSkinConfiguration> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    BlockState.f_61039_.fieldOf("surface").forGetter(LateralSkinConfiguration::surface),
                    Codec.intRange(1, 8).optionalFieldOf("depth", 3).forGetter(LateralSkinConfiguration::depth)
            ).apply(instance, LateralSkinConfiguration::new)
    );
}

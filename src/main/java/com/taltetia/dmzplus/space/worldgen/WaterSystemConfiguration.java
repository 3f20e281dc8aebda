/*
 * Decodes the water-system feature's settings from data, checking each integer against a fixed
 * range and filling in defaults for optional keys, then converts them for WaterSystemGrid. grid()
 * passes the cell-layout fields to the grid, and Rivers.toGrid() passes the river fields. Neither
 * conversion carries lining, rimSamples, maxRimDrop, islandClearance or headroom, so code holding
 * the configuration reads those directly.
 */
package com.taltetia.dmzplus.space.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Recipe for a fixed grid of adjacent cave water cells.
 */
public record WaterSystemConfiguration(BlockState lining,
                                       int cellSize,
                                       int minRadius,
                                       int radiusSpread,
                                       int minDepth,
                                       int depthSpread,
                                       int emptyCellPercent,
                                       int rimSamples,
                                       int maxRimDrop,
                                       int islandClearance,
                                       int headroom,
                                       Rivers rivers) implements FeatureConfiguration {

    /**
     * River settings nested under the optional "rivers" key; its own codec validates each field.
     */
    public record Rivers(int halfWidth,
                         int depth,
                         int laneSpacing,
                         int reachLength,
                         int meanderPeriod,
                         int meanderAmount,
                         int skipPercent) {

        /**
         * Fallback used when "rivers" is absent: every field except halfWidth matches the codec
         * defaults (depth 2, spacing 320, reach 48, period 160, amount 48, skip 25), and halfWidth
         * is 0, the bottom of its 0..32 range.
         */
        public static final Rivers OFF = new Rivers(0, 2, 320, 48, 160, 48, 25);

        /**
         * half_width is required whenever a rivers object is given; the other keys fall back to
         * the defaults. Values outside a range fail decoding, so a lane_spacing of 16 is rejected
         * because its minimum is 32.
         */
        public static final Codec<Rivers> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.intRange(0, 32).fieldOf("half_width").forGetter(Rivers::halfWidth),
                Codec.intRange(1, 32).optionalFieldOf("depth", 2).forGetter(Rivers::depth),
                Codec.intRange(32, 8192).optionalFieldOf("lane_spacing", 320).forGetter(Rivers::laneSpacing),
                Codec.intRange(8, 1024).optionalFieldOf("reach_length", 48).forGetter(Rivers::reachLength),
                Codec.intRange(16, 4096).optionalFieldOf("meander_period", 160).forGetter(Rivers::meanderPeriod),
                Codec.intRange(0, 2048).optionalFieldOf("meander_amount", 48).forGetter(Rivers::meanderAmount),
                Codec.intRange(0, 99).optionalFieldOf("skip_percent", 25).forGetter(Rivers::skipPercent)
        ).apply(instance, Rivers::new));

        /**
         * Reorders the fields to match RiverSettings, which takes laneSpacing first; skipPercent
         * stays on this record and is not passed on.
         */
        public WaterSystemGrid.RiverSettings toGrid() {
            return new WaterSystemGrid.RiverSettings(
                    laneSpacing, halfWidth, depth, reachLength, meanderPeriod, meanderAmount);
        }
    }

    /**
     * lining, cell_size, min_radius and min_depth are required, and every other key has a default.
     * Each range is checked on its own, with no check across fields: min_radius is limited only to
     * 2..512, whatever cell_size is.
     */
    public static final Codec<WaterSystemConfiguration> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockState.f_61039_.fieldOf("lining").forGetter(WaterSystemConfiguration::lining),
            Codec.intRange(16, 4096).fieldOf("cell_size").forGetter(WaterSystemConfiguration::cellSize),
            Codec.intRange(2, 512).fieldOf("min_radius").forGetter(WaterSystemConfiguration::minRadius),
            Codec.intRange(0, 512).optionalFieldOf("radius_spread", 0).forGetter(WaterSystemConfiguration::radiusSpread),
            Codec.intRange(1, 64).fieldOf("min_depth").forGetter(WaterSystemConfiguration::minDepth),
            Codec.intRange(0, 64).optionalFieldOf("depth_spread", 0).forGetter(WaterSystemConfiguration::depthSpread),
            Codec.intRange(0, 99).optionalFieldOf("empty_cell_percent", 35).forGetter(WaterSystemConfiguration::emptyCellPercent),
            Codec.intRange(4, 128).optionalFieldOf("rim_samples", 24).forGetter(WaterSystemConfiguration::rimSamples),
            Codec.intRange(1, 256).optionalFieldOf("max_rim_drop", 24).forGetter(WaterSystemConfiguration::maxRimDrop),
            Codec.intRange(0, 128).optionalFieldOf("island_clearance", 9).forGetter(WaterSystemConfiguration::islandClearance),
            Codec.intRange(0, 32).optionalFieldOf("headroom", 3).forGetter(WaterSystemConfiguration::headroom),
            Rivers.CODEC.optionalFieldOf("rivers", Rivers.OFF).forGetter(WaterSystemConfiguration::rivers)
    ).apply(instance, WaterSystemConfiguration::new));

    /**
     * Passes the six cell-layout fields to the grid settings in declaration order.
     */
    public WaterSystemGrid.Settings grid() {
        return new WaterSystemGrid.Settings(cellSize, minRadius, radiusSpread, minDepth,
                depthSpread, emptyCellPercent);
    }
}

package com.taltetia.dmzplus.space.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Configuration for {@link StructureTemplateFeature}.
 *
 * <p>{@code anchor_*} is the template-local point that is placed onto the feature origin and
 * used as the rotation pivot.
 */
public record StructureTemplateConfiguration(
        ResourceLocation template,
        int anchorX,
        int anchorZ,
        /** Horizontal radius, blocks, probed for terrain evenness. */
        int checkRadius,
        /** Max ground-height spread within the probed area before it is considered unfit. */
        int maxGroundVariance,
        boolean randomRotation
) implements FeatureConfiguration {

    /**
     * template and both anchors are required; a missing check_radius means 2, a 5 by 5 probe, with
     * variance 2 and rotation on.
     */
    public static final Codec<StructureTemplateConfiguration> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            ResourceLocation.f_135803_.fieldOf("template").forGetter(StructureTemplateConfiguration::template),
            Codec.INT.fieldOf("anchor_x").forGetter(StructureTemplateConfiguration::anchorX),
            Codec.INT.fieldOf("anchor_z").forGetter(StructureTemplateConfiguration::anchorZ),
            Codec.INT.optionalFieldOf("check_radius", 2).forGetter(StructureTemplateConfiguration::checkRadius),
            Codec.INT.optionalFieldOf("max_ground_variance", 2).forGetter(StructureTemplateConfiguration::maxGroundVariance),
            Codec.BOOL.optionalFieldOf("random_rotation", true).forGetter(StructureTemplateConfiguration::randomRotation)
    ).apply(inst, StructureTemplateConfiguration::new));

    public StructureTemplateConfiguration {
        // Checked in the constructor so every construction path rejects it; a negative radius
        // would leave the probe loop with zero iterations.
        if (checkRadius < 0) {
            throw new IllegalArgumentException("check_radius must not be negative: " + checkRadius);
        }
        if (maxGroundVariance < 0) {
            throw new IllegalArgumentException("max_ground_variance must not be negative: " + maxGroundVariance);
        }
    }
}

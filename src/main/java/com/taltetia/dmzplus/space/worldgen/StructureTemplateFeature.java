package com.taltetia.dmzplus.space.worldgen;

import com.taltetia.dmzplus.space.SpaceModule;
import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Places a fixed {@code .nbt} structure template at the feature origin, gated on the ground
 * there being even and solid.
 *
 * <p>The settings rotate about the configured anchor and translate it onto the origin, so the
 * anchor lands on the origin for every rotation.
 */
public class StructureTemplateFeature extends Feature<StructureTemplateConfiguration> {

    public StructureTemplateFeature(Codec<StructureTemplateConfiguration> codec) {
        super(codec);
    }

    /**
     * Shared by every thread placing this feature, hence a concurrent set; it gains one entry per
     * distinct missing id and is never cleared.
     */
    private static final Set<ResourceLocation> WARNED =
            ConcurrentHashMap.newKeySet();

    @Override
    public boolean m_142674_(FeaturePlaceContext<StructureTemplateConfiguration> context) {
        StructureTemplateConfiguration config = context.m_159778_();
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        Optional<StructureTemplate> found = level.m_6018_().m_215082_()
                .m_230407_(config.template());
        if (found.isEmpty()) {
            // Logged once per missing template id.
            if (WARNED.add(config.template())) {
                SpaceModule.LOGGER.error(
                        "Structure template '{}' not found; nothing will be placed for it. "
                                + "Expected at data/{}/structures/{}.nbt",
                        config.template(), config.template().m_135827_(), config.template().m_135815_());
            }
            // A missing template is reported as not placed on every call, though logged only once.
            return false;
        }
        // The ground check draws nothing from random, so a rejected spot consumes no rotation
        // roll.
        if (!groundIsSuitable(level, origin, config)) {
            return false;
        }

        // Anchor Y is 0, so the template's bottom layer sits at the origin's Y.
        BlockPos anchor = new BlockPos(config.anchorX(), 0, config.anchorZ());
        Rotation rotation = config.randomRotation()
                ? Rotation.m_221990_(random) : Rotation.NONE;

        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74379_(rotation)
                .m_74377_(Mirror.NONE)
                .m_74385_(anchor)
                .m_230324_(random)
                .m_74392_(true)
                .m_74402_(true)
                .m_74383_(BlockIgnoreProcessor.f_74048_);

        // Origin (100, 64, 200) with anchor (3, 0, 5) gives (97, 64, 195); with the anchor as
        // pivot, template point (3, 0, 5) lands on the origin for any rotation.
        BlockPos placeAt = origin.m_121996_(anchor);
        return found.get().m_230328_(level, placeAt, placeAt, settings, random, 2);
    }

    /**
     * Samples the surface heightmap over a square of {@code checkRadius} around the origin; a
     * spread over the variance cap rejects the spot. The block below the origin must also be
     * solid and free of fluid.
     */
    private static boolean groundIsSuitable(WorldGenLevel level, BlockPos origin,
                                            StructureTemplateConfiguration config) {
        int radius = config.checkRadius();
        int lowest = Integer.MAX_VALUE;
        int highest = Integer.MIN_VALUE;
        // Samples (2r + 1) squared columns: radius 2 gives 25, radius 0 only the origin.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int height = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG,
                        origin.m_123341_() + dx, origin.m_123343_() + dz);
                lowest = Math.min(lowest, height);
                highest = Math.max(highest, height);
            }
        }
        // A spread equal to the cap still passes, e.g. heights 64 to 66 with a cap of 2.
        if (highest - lowest > config.maxGroundVariance()) {
            return false;
        }
        // Only the single block under the origin is tested, not the whole footprint.
        BlockState below = level.m_8055_(origin.m_7495_());
        return below.m_280296_() && below.m_60819_().m_76178_();
    }
}

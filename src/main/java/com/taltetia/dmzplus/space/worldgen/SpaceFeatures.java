/*
 * Sets up two deferred registers under the "dmzplus" namespace, one for world-generation features
 * and one for density-function codecs, and declares each entry with a supplier so that the object
 * is built when the registry event fires rather than at class load. register attaches both
 * registers to the mod event bus; the RegistryObject fields resolve only after that registration
 * has run.
 */
package com.taltetia.dmzplus.space.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the module's custom features and density-function types.
 */
public final class SpaceFeatures {

    /**
     * Static holder only; never instantiated.
     */
    private SpaceFeatures() {
    }

    /**
     * Entries added here get ids namespaced "dmzplus", so data files refer to them as, for
     * example, "dmzplus:lateral_skin".
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "dmzplus");

    /** Asteroid rock feature; takes no feature config. */
    public static final RegistryObject<AsteroidRockFeature> ASTEROID_ROCK =
            FEATURES.register("asteroid_rock", () -> new AsteroidRockFeature(NoneFeatureConfiguration.f_67815_));

    /** Water-system feature, registered as "broad_lake". */
    public static final RegistryObject<WaterSystemFeature> WATER_SYSTEM =
            FEATURES.register("broad_lake", () -> new WaterSystemFeature(WaterSystemConfiguration.CODEC));

    /** Lateral faces exposed near a world's rim get the configured surface. */
    public static final RegistryObject<LateralSkinFeature> LATERAL_SKIN =
            FEATURES.register("lateral_skin", () -> new LateralSkinFeature(LateralSkinConfiguration.CODEC));

    /** Places a fixed structure template. */
    public static final RegistryObject<StructureTemplateFeature> STRUCTURE_TEMPLATE =
            FEATURES.register("structure_template", () -> new StructureTemplateFeature(
                    StructureTemplateConfiguration.CODEC));

    /**
     * Custom density-function types: bounded terrain and lateral falloff.
     */
    public static final DeferredRegister<Codec<? extends DensityFunction>> DENSITY_FUNCTIONS =
            DeferredRegister.create(Registries.f_256746_, "dmzplus");

    /**
     * Stores the codec taken from the function's CODEC holder under "dmzplus:bounded_terrain",
     * which is the type key data files use to select this density function.
     */
    public static final RegistryObject<Codec<? extends DensityFunction>> BOUNDED_TERRAIN =
            DENSITY_FUNCTIONS.register("bounded_terrain", () -> BoundedTerrainDensityFunction.CODEC.f_216232_());

    public static final RegistryObject<Codec<? extends DensityFunction>> LATERAL_FALLOFF =
            DENSITY_FUNCTIONS.register("lateral_falloff", () -> LateralFalloffDensityFunction.CODEC.f_216232_());

    /**
     * Needs the mod-specific event bus; the registers listen there for the registry event that
     * invokes the suppliers declared above.
     */
    public static void register(IEventBus modEventBus) {
        // Both registers are attached independently; without this call, features and density types
        // would never reach their registries.
        FEATURES.register(modEventBus);
        DENSITY_FUNCTIONS.register(modEventBus);
    }
}

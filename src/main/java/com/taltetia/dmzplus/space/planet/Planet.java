/*
 * Defines one planet entry as read from data: its dimension, optional orbit and ascent, climate,
 * place in a solar system, destruction overrides, terrain box, body and wreck blocks. Decoding
 * splits the fields across two map codecs because the record builder's group accepts at most
 * sixteen fields. BASE reads sixteen of them and builds a partial planet, and a nested pair reads
 * body, system_offset_y and wreck, which are merged in afterwards. Encoding reverses the split, so
 * every field is written under its own key.
 */
package com.taltetia.dmzplus.space.planet;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record Planet(
        ResourceKey<Level> dimension,
        Optional<ResourceKey<Level>> orbit,
        boolean oxygen,
        int temperature,
        Optional<Float> gravity,
        int systemOffsetX,
        int systemOffsetY,
        int systemOffsetZ,
        net.minecraft.resources.ResourceLocation solarSystem,
        Optional<Integer> borderSize,
        Optional<Boolean> destructibleOverride,
        Optional<Double> healthOverride,
        Optional<Double> regenPercentOverride,
        Optional<net.minecraft.resources.ResourceLocation> icon,
        Optional<BoundedBody> terrainBox,
        Optional<Ascent> ascent,
        boolean flatTemperature,
        Optional<PlanetBody> body,
        Optional<java.util.List<net.minecraft.resources.ResourceLocation>> wreckBlocks
) {
    /**
     * Used whenever an entry omits solar_system.
     */
    public static final net.minecraft.resources.ResourceLocation DEFAULT_SOLAR_SYSTEM =
            new net.minecraft.resources.ResourceLocation("dmzplus", "sol");

    /**
     * Holds exactly sixteen fields; system_offset_y is read by the outer pair instead, so the
     * three offsets are filled in two steps.
     */
    private static final MapCodec<Planet> BASE = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceKey.m_195966_(Registries.f_256858_).fieldOf("dimension").forGetter(Planet::dimension),
            ResourceKey.m_195966_(Registries.f_256858_).optionalFieldOf("orbit").forGetter(Planet::orbit),
            Codec.BOOL.fieldOf("oxygen").forGetter(Planet::oxygen),
            Codec.INT.fieldOf("temperature").forGetter(Planet::temperature),
            Codec.FLOAT.optionalFieldOf("gravity").forGetter(Planet::gravity),
            Codec.INT.optionalFieldOf("system_offset_x", 0).forGetter(Planet::systemOffsetX),
            Codec.INT.optionalFieldOf("system_offset_z", 0).forGetter(Planet::systemOffsetZ),
            net.minecraft.resources.ResourceLocation.f_135803_
                    .optionalFieldOf("solar_system", DEFAULT_SOLAR_SYSTEM)
                    .forGetter(Planet::solarSystem),
            Codec.INT.optionalFieldOf("border_size").forGetter(Planet::borderSize),
            Codec.BOOL.optionalFieldOf("destructible").forGetter(Planet::destructibleOverride),
            Codec.DOUBLE.optionalFieldOf("health").forGetter(Planet::healthOverride),
            Codec.DOUBLE.optionalFieldOf("regen_percent_per_second").forGetter(Planet::regenPercentOverride),
            net.minecraft.resources.ResourceLocation.f_135803_.optionalFieldOf("icon").forGetter(Planet::icon),
            BoundedBody.optionalField("terrain_box").forGetter(Planet::terrainBox),
            Ascent.optionalField("ascent").forGetter(Planet::ascent),
            Codec.BOOL.optionalFieldOf("flat_temperature", false).forGetter(Planet::flatTemperature)
    ).apply(instance, Planet::withoutBody));

    /**
     * Fills offset Y with 0 and leaves body and wreck empty; decoding through CODEC always
     * replaces these three with the values read by the outer pair.
     */
    private static Planet withoutBody(
            ResourceKey<Level> dimension, Optional<ResourceKey<Level>> orbit, boolean oxygen, int temperature,
            Optional<Float> gravity, int systemOffsetX, int systemOffsetZ,
            net.minecraft.resources.ResourceLocation solarSystem,
            Optional<Integer> borderSize, Optional<Boolean> destructibleOverride,
            Optional<Double> healthOverride, Optional<Double> regenPercentOverride,
            Optional<net.minecraft.resources.ResourceLocation> icon,
            Optional<BoundedBody> terrainBox, Optional<Ascent> ascent, boolean flatTemperature) {
        return new Planet(dimension, orbit, oxygen, temperature, gravity, systemOffsetX, 0, systemOffsetZ,
                solarSystem, borderSize, destructibleOverride, healthOverride, regenPercentOverride,
                icon, terrainBox, ascent, flatTemperature, Optional.empty(), Optional.empty());
    }

    /**
     * Copies every BASE field and swaps in the three values read by the outer codec.
     */
    private Planet withMergedFields(Optional<PlanetBody> newBody, int newSystemOffsetY,
        Optional<java.util.List<net.minecraft.resources.ResourceLocation>> newWreckBlocks) {
        return new Planet(dimension, orbit, oxygen, temperature, gravity,
            systemOffsetX, newSystemOffsetY, systemOffsetZ,
            solarSystem, borderSize, destructibleOverride,
            healthOverride, regenPercentOverride, icon,
            terrainBox, ascent, flatTemperature, newBody, newWreckBlocks);
    }

    /**
     * Decodes as Pair(BASE, Pair(body, Pair(system_offset_y, wreck))). The encoder rebuilds the
     * same nesting, and BASE writes its keys through the planet's getters without touching the
     * three merged fields.
     */
    public static final Codec<Planet> CODEC = Codec.mapPair(
            BASE,
            Codec.mapPair(
                    com.taltetia.dmzplus.space.planet.PlanetBody.optionalField("body"),
                    Codec.mapPair(
                            Codec.INT.optionalFieldOf("system_offset_y", 0),
                            net.minecraft.resources.ResourceLocation.f_135803_.listOf().optionalFieldOf("wreck")
                    )
            )
    ).xmap(
            pair -> pair.getFirst().withMergedFields(pair.getSecond().getFirst(), pair.getSecond().getSecond().getFirst(),
                pair.getSecond().getSecond().getSecond()),
            planet -> com.mojang.datafixers.util.Pair.of(planet,
                com.mojang.datafixers.util.Pair.of(planet.body(),
                    com.mojang.datafixers.util.Pair.of(planet.systemOffsetY(), planet.wreckBlocks())))
    ).codec();

    /**
     * A dimension with neither an orbit nor an ascent is a space dimension, which LayerIndex then
     * labels ORBIT or DEEP_SPACE.
     */
    public boolean isSpace() {
        return orbit.isEmpty() && ascent.isEmpty();
    }

    /**
     * Without an explicit destructible flag, surfaces are destructible and space dimensions are
     * not; an explicit flag always wins.
     */
    public boolean destructible() {
        return destructibleOverride().orElse(!isSpace());
    }
}

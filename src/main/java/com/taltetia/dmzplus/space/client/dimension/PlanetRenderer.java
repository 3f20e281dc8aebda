/*
 * Describes one dimension's sky as data that CODEC decodes from resource-pack JSON. Only the
 * dimension key is required, and every other field falls back to a default or to empty. Four
 * optional fields go through strictOptionalField, so a malformed value fails the whole file
 * instead of quietly falling back. withSkyRenderables builds a copy with different sky objects and
 * everything else unchanged.
 */
package com.taltetia.dmzplus.space.client.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.taltetia.dmzplus.space.client.sky.SkyGradient;
import com.taltetia.dmzplus.space.client.sky.SkyTexture;
import com.taltetia.dmzplus.space.client.sky.StarField;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.level.Level;

/**
 * How one dimension's sky is drawn, read from {@code assets/<ns>/dmzplus_planet_renderers/*.json}.
 */
public record PlanetRenderer(ResourceKey<Level> dimension, List<SkyRenderable> skyRenderables, boolean hasFog,
                             boolean renderInRain, boolean customWeather, Optional<Integer> skyColor,
                             Optional<SkyGradient> skyGradient, int sunriseColor, float sunriseAngle,
                             Optional<Float> starBrightness, Optional<SkyTexture> skyTexture, StarField starField,
                             int stars, WeightedRandomList<WeightedEntry.Wrapper<Integer>> starColors) {

    /**
     * Defaults are no sky objects, no fog, drawn in rain, no custom weather, a sunrise angle of 0,
     * 1500 stars, the default star field and an empty star-colour list. sunrise_color is packed
     * RGB as SpaceDimensionEffects.getSunriseColor unpacks it, so the default 0xFFCC33 gives 1.0,
     * 0.8 and 0.2.
     */
    public static final Codec<PlanetRenderer> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceKey.m_195966_(Registries.f_256858_).fieldOf("dimension").forGetter(PlanetRenderer::dimension),
            SkyRenderable.CODEC.listOf().optionalFieldOf("sky_renderables", List.of())
                    .forGetter(PlanetRenderer::skyRenderables),
            Codec.BOOL.optionalFieldOf("has_fog", false).forGetter(PlanetRenderer::hasFog),
            Codec.BOOL.optionalFieldOf("render_in_rain", true).forGetter(PlanetRenderer::renderInRain),
            Codec.BOOL.optionalFieldOf("custom_weather", false).forGetter(PlanetRenderer::customWeather),
            strictOptionalField(Codec.INT, "sky_color").forGetter(PlanetRenderer::skyColor),
            strictOptionalField(SkyGradient.CODEC, "sky_gradient").forGetter(PlanetRenderer::skyGradient),
            Codec.INT.optionalFieldOf("sunrise_color", 0xFFCC33).forGetter(PlanetRenderer::sunriseColor),
            Codec.FLOAT.optionalFieldOf("sunrise_angle", 0.0f).forGetter(PlanetRenderer::sunriseAngle),
            strictOptionalField(Codec.FLOAT, "star_brightness").forGetter(PlanetRenderer::starBrightness),
            strictOptionalField(SkyTexture.CODEC, "sky_texture").forGetter(PlanetRenderer::skyTexture),
            StarField.CODEC.optionalFieldOf("star_field", StarField.DEFAULT).forGetter(PlanetRenderer::starField),
            Codec.INT.optionalFieldOf("stars", 1500).forGetter(PlanetRenderer::stars),
            WeightedRandomList.m_146333_(WeightedEntry.Wrapper.m_146305_(Codec.INT))
                    .optionalFieldOf("star_colors", WeightedRandomList.m_146328_(List.of()))
                    .forGetter(PlanetRenderer::starColors)
    ).apply(instance, PlanetRenderer::new));

    /** A copy with only the sky objects replaced. */
    public PlanetRenderer withSkyRenderables(List<SkyRenderable> renderables) {
        // List.copyOf takes a snapshot, so later changes to the caller's list do not reach this
        // record, and it throws on a null element.
        return new PlanetRenderer(dimension, List.copyOf(renderables), hasFog, renderInRain, customWeather, skyColor,
                skyGradient, sunriseColor, sunriseAngle, starBrightness, skyTexture, starField, stars, starColors);
    }

    /**
     * An optional field that is empty when the key is absent, and fails when the
     * key is present but its value does not decode, rather than quietly reading
     * as absent.
     */
    public static <T> MapCodec<Optional<T>> strictOptionalField(Codec<T> codec, String name) {
        return new MapCodec<>() {
            @Override
            public <O> Stream<O> keys(DynamicOps<O> ops) {
                // The one key this field reads and writes.
                return Stream.of(ops.createString(name));
            }

            @Override
            public <O> DataResult<Optional<T>> decode(DynamicOps<O> ops, MapLike<O> input) {
                O raw = input.get(name);
                // An absent key is a success holding empty, so the record still decodes.
                if (raw == null) return DataResult.success(Optional.empty());
                // A present value either decodes or fails with the field name in front; for
                // example, an error e on sky_color becomes "'sky_color': e".
                return codec.parse(ops, raw).map(Optional::of).mapError(e -> "'" + name + "': " + e);
            }

            @Override
            public <O> RecordBuilder<O> encode(Optional<T> value, DynamicOps<O> ops, RecordBuilder<O> prefix) {
                // Empty writes nothing, so an absent field stays absent on a round trip; a present
                // value is added under the field name.
                return value.map(v -> prefix.add(name, codec.encodeStart(ops, v))).orElse(prefix);
            }
        };
    }
}

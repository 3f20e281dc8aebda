/*
 * Holds one configured system marker: the system and dimension it belongs to, its texture, tint,
 * roll, scale limits and a fade distance band, all decoded from data by its codec. Decoding fills
 * in defaults but checks no ranges, so callers must ask invalidReason, which returns a message for
 * the first broken rule or empty when the values fit together.
 */
package com.taltetia.dmzplus.space.client.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public record SystemMarker(
        ResourceLocation system,
        ResourceLocation dimension,
        ResourceLocation texture,
        int tint,
        float roll,
        float scale,
        float minScale,
        double minScaleRange,
        double fadeStart,
        double fadeEnd) {

    /**
     * Four fields fall back to defaults when absent (tint -1, roll 90, min_scale 0.4,
     * min_scale_range 12000); on encode each value is wrapped with Optional::of, so encoding
     * always passes a present value.
     */
    public static final Codec<SystemMarker> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    ResourceLocation.f_135803_.fieldOf("system").forGetter(SystemMarker::system),
                    ResourceLocation.f_135803_.fieldOf("dimension").forGetter(SystemMarker::dimension),
                    ResourceLocation.f_135803_.fieldOf("texture").forGetter(SystemMarker::texture),
                    PlanetRenderer.<Integer>strictOptionalField(Codec.INT, "tint").xmap(value -> value.orElse(-1), Optional::of).forGetter(SystemMarker::tint),
                    PlanetRenderer.<Float>strictOptionalField(Codec.FLOAT, "roll").xmap(value -> value.orElse(90.0F), Optional::of).forGetter(SystemMarker::roll),
                    Codec.FLOAT.fieldOf("scale").forGetter(SystemMarker::scale),
                    PlanetRenderer.<Float>strictOptionalField(Codec.FLOAT, "min_scale").xmap(value -> value.orElse(0.4F), Optional::of).forGetter(SystemMarker::minScale),
                    PlanetRenderer.<Double>strictOptionalField(Codec.DOUBLE, "min_scale_range").xmap(value -> value.orElse(12000.0D), Optional::of).forGetter(SystemMarker::minScaleRange),
                    Codec.DOUBLE.fieldOf("fade_start").forGetter(SystemMarker::fadeStart),
                    Codec.DOUBLE.fieldOf("fade_end").forGetter(SystemMarker::fadeEnd)
            ).apply(instance, SystemMarker::new));

    /**
     * Checks run in order and stop at the first failure; for example fade_start 500, fade_end 2000
     * and the default min_scale_range 12000 pass all three, while fade_end 15000 with that same
     * default fails the last.
     */
    public Optional<String> invalidReason() {
        if (this.fadeStart <= 0) {
            return Optional.of("fade_start must be positive, was " + this.fadeStart);
        }
        if (this.fadeStart >= this.fadeEnd) {
            return Optional.of("fade_start (" + this.fadeStart + ") must be below fade_end (" + this.fadeEnd + ")");
        }
        if (this.minScaleRange <= this.fadeEnd) {
            return Optional.of("min_scale_range (" + this.minScaleRange + ") must be above fade_end (" + this.fadeEnd + "), or the galaxy would grow as it recedes");
        }
        return Optional.empty();
    }
}

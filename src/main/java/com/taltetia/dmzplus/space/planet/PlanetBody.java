/*
 * Gives a planet's physical body, its shape, radius and spin period, with a codec that reads the
 * shape name without regard to case.
 */
package com.taltetia.dmzplus.space.planet;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public record PlanetBody(PlanetVolume.Shape shape, double radius, double spinPeriod) {

    /**
     * Only radius is required; shape defaults to CUBE and spin_period to 0.
     */
    public static final Codec<PlanetBody> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.comapFlatMap(s -> {
                        try {
                            return DataResult.success(PlanetVolume.Shape.valueOf(s.toUpperCase(java.util.Locale.ROOT)));
                        } catch (IllegalArgumentException e) {
                            return DataResult.<PlanetVolume.Shape>error(() -> "Unknown planet shape: " + s);
                        }
                    },
                    shape -> shape.name().toLowerCase(java.util.Locale.ROOT)
            ).optionalFieldOf("shape", PlanetVolume.Shape.CUBE).forGetter(PlanetBody::shape),
            Codec.DOUBLE.fieldOf("radius").forGetter(PlanetBody::radius),
            Codec.DOUBLE.optionalFieldOf("spin_period", 0.0D).forGetter(PlanetBody::spinPeriod)
    ).apply(instance, PlanetBody::new));

    public static MapCodec<Optional<PlanetBody>> optionalField(String name) {
        return CODEC.optionalFieldOf(name);
    }

    /**
     * A zero or negative radius marks the body as unusable.
     */
    public boolean usable() {
        return radius > 0;
    }
}

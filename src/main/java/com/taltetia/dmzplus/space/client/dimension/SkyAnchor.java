/*
 * Holds what a sky element is anchored to, which is a type with an optional target and an optional
 * fade flag. Its codec writes the type as a lowercase string and reads it back in any case.
 */
package com.taltetia.dmzplus.space.client.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public record SkyAnchor(Type type, Optional<ResourceLocation> target, Optional<Boolean> fadesWithAscent) {
    /**
     * An absent fades_with_ascent flag means no fading.
     */
    public boolean fades() {
        return this.fadesWithAscent.orElse(false);
    }

    /**
     * An unknown type string makes Type.valueOf throw while decoding; Locale.ROOT keeps the case
     * mapping independent of the default locale.
     */
    public static final Codec<SkyAnchor> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.xmap(
                            value -> Type.valueOf(value.toUpperCase(Locale.ROOT)),
                            type -> type.name().toLowerCase(Locale.ROOT)
                    )
                    .fieldOf("type")
                    .forGetter(SkyAnchor::type),
            ResourceLocation.f_135803_.optionalFieldOf("target").forGetter(SkyAnchor::target),
            Codec.BOOL.optionalFieldOf("fades_with_ascent").forGetter(SkyAnchor::fadesWithAscent)
    ).apply(instance, SkyAnchor::new));

    public enum Type {
        PLANET,
        STAR,
        SUPER_DBALL,
        ALTITUDE
    }
}

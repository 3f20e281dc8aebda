package com.taltetia.dmzplus.space.client.sky;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/**
 * The hot crown around a star: a glow that is bright at the core and fades
 * toward the rim.
 *
 * @param innerColor at the core
 * @param outerColor at the rim
 * @param reach      how far past the star's own radius the crown extends
 * @param intensity  strength of the glow
 */
public record Corona(int innerColor, int outerColor, float reach, float intensity) {
    /**
     * Every field has a default, so an empty object decodes to a crown that passes usable().
     */
    public static final Codec<Corona> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("inner_color", 0xFFFFFFFF).forGetter(Corona::innerColor),
            Codec.INT.optionalFieldOf("outer_color", 0xFFFF3000).forGetter(Corona::outerColor),
            Codec.FLOAT.optionalFieldOf("reach", 2.5f).forGetter(Corona::reach),
            Codec.FLOAT.optionalFieldOf("intensity", 1.0f).forGetter(Corona::intensity)
    ).apply(instance, Corona::new));

    /** Upper bounds checked by {@link #usable()}. */
    private static final float MAX_REACH = 64.0F;
    private static final float MAX_INTENSITY = 16.0F;

    /** An optional field holding a corona under {@code name}. */
    public static MapCodec<Optional<Corona>> optionalField(String name) {
        return CODEC.optionalFieldOf(name);
    }

    /**
     * Whether the data describes a crown that can be drawn: a finite reach above
     * 1 and at most {@link #MAX_REACH}, and a finite intensity above 0 and at most
     * {@link #MAX_INTENSITY}.
     */
    public boolean usable() {
        // Reach must exceed 1 so the crown extends past the star itself. Example: reach 2.5 with
        // intensity 1 passes, but reach 1.0 does not.
        return reach > 1.0F && reach <= MAX_REACH
                && intensity > 0.0F && intensity <= MAX_INTENSITY
                && Float.isFinite(reach) && Float.isFinite(intensity);
    }
}

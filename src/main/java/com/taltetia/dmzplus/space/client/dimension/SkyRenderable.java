/*
 * Describes one sky object in a planet renderer's sky_renderables list. Only texture and scale are
 * required. CODEC supplies defaults for the rest, reads movement_type by enum name in any case,
 * and pairs the two dying fields. usableCorona and invalidReason narrow the optional corona and
 * solid shape through those types' own checks.
 */
package com.taltetia.dmzplus.space.client.dimension;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.taltetia.dmzplus.space.client.sky.Corona;
import com.taltetia.dmzplus.space.client.sky.SolidShape;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * One object in a dimension's sky: a card or a solid body, anchored to what it
 * shows or fixed in the sky, sized between {@code scale} (at or within
 * {@code minVisibleRange}) and {@code minScale} (at {@code maxVisibleRange}).
 */
public record SkyRenderable(Optional<SkyAnchor> anchor, ResourceLocation texture, float scale, float minScale,
                            double minVisibleRange, double maxVisibleRange, Vec3 globalRotation,
                            Vec3 localRotation, MovementType movementType, boolean blend, int backLightColor,
                            float backLightScale, Optional<ResourceLocation> body,
                            Optional<ResourceLocation> dyingTexture, int dyingFrames,
                            Optional<SolidShape> solid, Optional<Corona> corona) {

    /**
     * Upper-cases on read and lower-cases on write, so "static" and "STATIC" both decode to
     * STATIC, which encodes back as "static".
     */
    private static final Codec<MovementType> MOVEMENT_TYPE = Codec.STRING.xmap(
            value -> MovementType.valueOf(value.toUpperCase(Locale.ROOT)),
            type -> type.name().toLowerCase(Locale.ROOT));

    /**
     * The record has seventeen components, but the builder group takes at most sixteen fields, so
     * dying_texture and dying_frames are decoded together as one Pair through Codec.mapPair and
     * split again in the apply lambda. min_scale, both ranges and back_light_scale default to 0,
     * back_light_color to 0xFFFFFF and dying_frames to 1.
     */
    public static final Codec<SkyRenderable> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            SkyAnchor.CODEC.optionalFieldOf("anchor").forGetter(SkyRenderable::anchor),
            ResourceLocation.f_135803_.fieldOf("texture").forGetter(SkyRenderable::texture),
            Codec.FLOAT.fieldOf("scale").forGetter(SkyRenderable::scale),
            Codec.FLOAT.optionalFieldOf("min_scale", 0.0f).forGetter(SkyRenderable::minScale),
            Codec.DOUBLE.optionalFieldOf("min_visible_range", 0.0).forGetter(SkyRenderable::minVisibleRange),
            Codec.DOUBLE.optionalFieldOf("max_visible_range", 0.0).forGetter(SkyRenderable::maxVisibleRange),
            Vec3.f_231074_.optionalFieldOf("global_rotation", Vec3.f_82478_).forGetter(SkyRenderable::globalRotation),
            Vec3.f_231074_.optionalFieldOf("local_rotation", Vec3.f_82478_).forGetter(SkyRenderable::localRotation),
            MOVEMENT_TYPE.optionalFieldOf("movement_type", MovementType.STATIC).forGetter(SkyRenderable::movementType),
            Codec.BOOL.optionalFieldOf("blend", false).forGetter(SkyRenderable::blend),
            Codec.INT.optionalFieldOf("back_light_color", 0xFFFFFF).forGetter(SkyRenderable::backLightColor),
            Codec.FLOAT.optionalFieldOf("back_light_scale", 0.0f).forGetter(SkyRenderable::backLightScale),
            ResourceLocation.f_135803_.optionalFieldOf("body").forGetter(SkyRenderable::body),
            Codec.mapPair(ResourceLocation.f_135803_.optionalFieldOf("dying_texture"),
                    Codec.INT.optionalFieldOf("dying_frames", 1))
                    .forGetter(r -> Pair.of(r.dyingTexture(), r.dyingFrames())),
            SolidShape.CODEC.optionalFieldOf("solid").forGetter(SkyRenderable::solid),
            Corona.optionalField("corona").forGetter(SkyRenderable::corona)
    ).apply(instance, (anchor, texture, scale, minScale, minRange, maxRange, global, local, movement, blend,
            backLightColor, backLightScale, body, dying, solid, corona) -> new SkyRenderable(anchor, texture, scale,
            minScale, minRange, maxRange, global, local, movement, blend, backLightColor, backLightScale, body,
            dying.getFirst(), dying.getSecond(), solid, corona)));

    /** The corona, when it describes a crown that can be drawn. */
    public Optional<Corona> usableCorona() {
        // A corona that is present but fails Corona.usable reads as empty, the same as having
        // none.
        return corona.filter(Corona::usable);
    }

    /** Why this object cannot be drawn, or empty when it can. */
    public Optional<String> invalidReason() {
        // Only the solid shape is checked: without one the object always counts as drawable, and
        // with one the shape's own reason, if any, is returned.
        return solid.flatMap(SolidShape::invalidReason);
    }
}

/*
 * Describes how a surface is left upward: the deep-space dimension reached, an optional arrival
 * position and an optional height that overrides the configured ascend Y. Its optional field codec
 * reads the value from a named key in the parent map and writes it back only when a value exists.
 */
package com.taltetia.dmzplus.space.planet;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record Ascent(ResourceKey<Level> deepSpace, Optional<BlockPos> arrival, Optional<Integer> ascendY) {
    /**
     * Only deep_space is required; arrival and ascend_y may be left out.
     */
    public static final Codec<Ascent> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceKey.m_195966_(Registries.f_256858_).fieldOf("deep_space").forGetter(Ascent::deepSpace),
            BlockPos.f_121852_.optionalFieldOf("arrival").forGetter(Ascent::arrival),
            Codec.INT.optionalFieldOf("ascend_y").forGetter(Ascent::ascendY)
    ).apply(instance, Ascent::new));

    /**
     * Separates an absent key from a malformed one. An absent key decodes as a clean empty result.
     * A malformed entry yields an error whose partial result is still empty, so callers that
     * accept partial results carry on without an ascent.
     */
    public static MapCodec<Optional<Ascent>> optionalField(String name) {
        return new MapCodec<>() {
            @Override
            public <T> java.util.stream.Stream<T> keys(DynamicOps<T> ops) {
                return java.util.stream.Stream.of(ops.createString(name));
            }

            @Override
            public <T> DataResult<Optional<Ascent>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T raw = input.get(name);
                // A missing key is a success, not an error.
                if (raw == null) return DataResult.success(Optional.empty());
                return CODEC.parse(ops, raw)
                        .map(Optional::of)
                        .mapError(e -> "'" + name + "' is present but could not be read, so this entry has no "
                                + "direct ascent. If it also declares no 'orbit' it will be classified as DEEP "
                                + "SPACE rather than as a surface. 'deep_space' is required: " + e)
                        .setPartial(Optional.empty());
            }

            @Override
            public <T> RecordBuilder<T> encode(Optional<Ascent> value, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                // An empty value writes no key at all, so a round trip keeps the field absent.
                return value.map(ascent -> prefix.add(name, CODEC.encodeStart(ops, ascent))).orElse(prefix);
            }
        };
    }
}

/*
 * Holds the terrain box of a bounded planet: a horizontal bound and a vertical range, all read
 * together from one object. Its optional field codec treats an absent key as unbounded and a
 * partial object as an error that still leaves the value empty.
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

public record BoundedBody(int boundXZ, int minY, int maxY) {
    /**
     * Every field is required, so an object missing any one of them fails as a whole.
     */
    public static final Codec<BoundedBody> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("bound_xz").forGetter(BoundedBody::boundXZ),
            Codec.INT.fieldOf("min_y").forGetter(BoundedBody::minY),
            Codec.INT.fieldOf("max_y").forGetter(BoundedBody::maxY)
    ).apply(instance, BoundedBody::new));

    public static MapCodec<Optional<BoundedBody>> optionalField(String name) {
        return new MapCodec<>() {
            @Override
            public <T> java.util.stream.Stream<T> keys(DynamicOps<T> ops) {
                return java.util.stream.Stream.of(ops.createString(name));
            }

            @Override
            public <T> DataResult<Optional<BoundedBody>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T raw = input.get(name);
                // A missing key is a success and leaves the planet unbounded.
                if (raw == null) return DataResult.success(Optional.empty());
                return CODEC.parse(ops, raw)
                        .map(Optional::of)
                        .mapError(e -> "'" + name + "' is present but incomplete, so this body stays UNBOUNDED. "
                                + "All of bound_xz, min_y and max_y are required together: " + e)
                        .setPartial(Optional.empty());
            }

            @Override
            public <T> RecordBuilder<T> encode(Optional<BoundedBody> value, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return value.map(body -> prefix.add(name, CODEC.encodeStart(ops, body))).orElse(prefix);
            }
        };
    }
}

// Stand-in for DataFixerUpper 6 (Minecraft 1.20.1) com.mojang.serialization.Codec: primitives, ranges, lists, maps,
// fields (optionalFieldOf treats a malformed value as absent, as DFU 6 does), xmap/flatXmap, either/pair, dispatch.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public interface Codec<A> extends Encoder<A>, Decoder<A> {

    Codec<Boolean> BOOL = primitive("Bool", DynamicOps::getBooleanValue, DynamicOps::createBoolean);
    Codec<Byte> BYTE = primitive("Byte", (ops, t) -> ops.getNumberValue(t).map(Number::byteValue), DynamicOps::createByte);
    Codec<Short> SHORT = primitive("Short", (ops, t) -> ops.getNumberValue(t).map(Number::shortValue), DynamicOps::createShort);
    Codec<Integer> INT = primitive("Int", (ops, t) -> ops.getNumberValue(t).map(Number::intValue), DynamicOps::createInt);
    Codec<Long> LONG = primitive("Long", (ops, t) -> ops.getNumberValue(t).map(Number::longValue), DynamicOps::createLong);
    Codec<Float> FLOAT = primitive("Float", (ops, t) -> ops.getNumberValue(t).map(Number::floatValue), DynamicOps::createFloat);
    Codec<Double> DOUBLE = primitive("Double", (ops, t) -> ops.getNumberValue(t).map(Number::doubleValue), DynamicOps::createDouble);
    Codec<String> STRING = primitive("String", DynamicOps::getStringValue, DynamicOps::createString);
    Codec<IntStream> INT_STREAM = primitive("IntStream", DynamicOps::getIntStream, DynamicOps::createIntList);

    // ---- construction ------------------------------------------------------------------------------------------

    private static <A> Codec<A> primitive(String name, ReadFn<A> read, WriteFn<A> write) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return read.read(ops, input).map(r -> Pair.of(r, ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return ops.mergeToPrimitive(prefix, write.write(ops, input));
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    /** Method-reference friendly reader (DynamicOps::getBooleanValue has shape (ops, t) -> DataResult). */
    @FunctionalInterface
    interface ReadFn<A> {
        DataResult<A> readRaw(DynamicOps<Object> ops, Object input);

        @SuppressWarnings("unchecked")
        default <T> DataResult<A> read(DynamicOps<T> ops, T input) {
            return readRaw((DynamicOps<Object>) ops, input);
        }
    }

    @FunctionalInterface
    interface WriteFn<A> {
        Object writeRaw(DynamicOps<Object> ops, A value);

        @SuppressWarnings("unchecked")
        default <T> T write(DynamicOps<T> ops, A value) {
            return (T) writeRaw((DynamicOps<Object>) ops, value);
        }
    }

    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
        return of(encoder, decoder, "Codec[" + encoder + " " + decoder + "]");
    }

    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder, String name) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return decoder.decode(ops, input);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return encoder.encode(input, ops, prefix);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    static <A> Codec<A> unit(A value) {
        return unit(() -> value);
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return MapCodec.unit(value).codec();
    }

    /** A codec that may refer to itself (built on first use). */
    static <A> Codec<A> recursive(String name, Function<Codec<A>, Codec<A>> wrapped) {
        return new Codec<>() {
            private Codec<A> built;

            private Codec<A> get() {
                if (built == null) built = wrapped.apply(this);
                return built;
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return get().decode(ops, input);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return get().encode(input, ops, prefix);
            }

            @Override
            public String toString() {
                return "RecursiveCodec[" + name + "]";
            }
        };
    }

    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
        return recursive("lazy", self -> supplier.get());
    }

    @SuppressWarnings("unchecked")
    static <S> DataResult<S> widen(DataResult<? extends S> result) {
        return (DataResult<S>) result;
    }

    // ---- ranges -------------------------------------------------------------------------------------------------

    static <N extends Number & Comparable<N>> Function<N, DataResult<N>> checkRange(N minInclusive, N maxInclusive) {
        return value -> {
            if (value.compareTo(minInclusive) >= 0 && value.compareTo(maxInclusive) <= 0) return DataResult.success(value);
            return DataResult.error(() -> "Value " + value + " outside of range [" + minInclusive + ":" + maxInclusive + "]", value);
        };
    }

    static Codec<Integer> intRange(int minInclusive, int maxInclusive) {
        Function<Integer, DataResult<Integer>> check = checkRange(minInclusive, maxInclusive);
        return INT.flatXmap(check, check);
    }

    static Codec<Float> floatRange(float minInclusive, float maxInclusive) {
        Function<Float, DataResult<Float>> check = checkRange(minInclusive, maxInclusive);
        return FLOAT.flatXmap(check, check);
    }

    static Codec<Double> doubleRange(double minInclusive, double maxInclusive) {
        Function<Double, DataResult<Double>> check = checkRange(minInclusive, maxInclusive);
        return DOUBLE.flatXmap(check, check);
    }

    // ---- lists, maps, pairs, eithers -----------------------------------------------------------------------------

    static <E> Codec<List<E>> list(Codec<E> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(stream -> {
                    List<E> read = new ArrayList<>();
                    List<T> failed = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    stream.accept(t -> {
                        DataResult<Pair<E, T>> element = elementCodec.decode(ops, t);
                        element.error().ifPresent(e -> {
                            failed.add(t);
                            errors.add(e.message());
                        });
                        element.result().or(() -> element.error().flatMap(DataResult.PartialResult::partial))
                                .ifPresent(p -> read.add(p.getFirst()));
                    });
                    Pair<List<E>, T> pair = Pair.of(List.copyOf(read), ops.createList(failed.stream()));
                    if (errors.isEmpty()) return DataResult.success(pair);
                    return DataResult.error(() -> String.join("; ", errors), pair);
                });
            }

            @Override
            public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                for (E e : input) {
                    DataResult<T> r = elementCodec.encodeStart(ops, e);
                    r.error().ifPresent(x -> errors.add(x.message()));
                    r.result().or(() -> r.error().flatMap(DataResult.PartialResult::partial)).ifPresent(out::add);
                }
                DataResult<T> merged = ops.mergeToList(prefix, out);
                if (errors.isEmpty()) return merged;
                return merged.flatMap(v -> DataResult.error(() -> String.join("; ", errors), v));
            }

            @Override
            public String toString() {
                return "ListCodec[" + elementCodec + "]";
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> read = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    map.entries().forEach(entry -> {
                        DataResult<K> k = keyCodec.parse(ops, entry.getFirst());
                        DataResult<V> v = elementCodec.parse(ops, entry.getSecond());
                        k.error().ifPresent(e -> errors.add(e.message()));
                        v.error().ifPresent(e -> errors.add(e.message()));
                        if (k.result().isPresent() && v.result().isPresent()) read.put(k.result().get(), v.result().get());
                    });
                    // Map.copyOf has no fixed iteration order, so the insertion order that the
                    // LinkedHashMap kept is lost. The library builds a Guava ImmutableMap instead,
                    // which keeps entries in the order they were read.
                    Pair<Map<K, V>, T> pair = Pair.of(Map.copyOf(read), input);
                    if (errors.isEmpty()) return DataResult.success(pair);
                    return DataResult.error(() -> String.join("; ", errors), pair);
                });
            }

            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                RecordBuilder<T> builder = ops.mapBuilder();
                input.forEach((k, v) -> builder.add(keyCodec.encodeStart(ops, k), elementCodec.encodeStart(ops, v)));
                return builder.build(prefix);
            }

            @Override
            public String toString() {
                return "UnboundedMapCodec[" + keyCodec + " -> " + elementCodec + "]";
            }
        };
    }

    static <F, S> Codec<Pair<F, S>> pair(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Pair<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                return first.decode(ops, input).flatMap(p1 -> second.decode(ops, p1.getSecond())
                        .map(p2 -> Pair.of(Pair.of(p1.getFirst(), p2.getFirst()), p2.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(Pair<F, S> input, DynamicOps<T> ops, T prefix) {
                return second.encode(input.getSecond(), ops, prefix).flatMap(f -> first.encode(input.getFirst(), ops, f));
            }

            @Override
            public String toString() {
                return "PairCodec[" + first + ", " + second + "]";
            }
        };
    }

    static <F, S> MapCodec<Pair<F, S>> mapPair(MapCodec<F> first, MapCodec<S> second) {
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return Stream.concat(first.keys(ops), second.keys(ops));
            }

            @Override
            public <T> DataResult<Pair<F, S>> decode(DynamicOps<T> ops, MapLike<T> input) {
                return first.decode(ops, input).flatMap(p1 -> second.decode(ops, input).map(p2 -> Pair.of(p1, p2)));
            }

            @Override
            public <T> RecordBuilder<T> encode(Pair<F, S> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return first.encode(input.getFirst(), ops, second.encode(input.getSecond(), ops, prefix));
            }

            @Override
            public String toString() {
                return "PairMapCodec[" + first + ", " + second + "]";
            }
        };
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<Either<F, S>, T>> firstRead = first.decode(ops, input).map(p -> p.mapFirst(Either::left));
                if (firstRead.result().isPresent()) return firstRead;
                return second.decode(ops, input).map(p -> p.mapFirst(Either::right));
            }

            @Override
            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(l -> first.encode(l, ops, prefix), r -> second.encode(r, ops, prefix));
            }

            @Override
            public String toString() {
                return "EitherCodec[" + first + ", " + second + "]";
            }
        };
    }

    static <F, S> MapCodec<Either<F, S>> mapEither(MapCodec<F> first, MapCodec<S> second) {
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return Stream.concat(first.keys(ops), second.keys(ops));
            }

            @Override
            public <T> DataResult<Either<F, S>> decode(DynamicOps<T> ops, MapLike<T> input) {
                DataResult<Either<F, S>> firstRead = first.decode(ops, input).map(Either::left);
                if (firstRead.result().isPresent()) return firstRead;
                return second.decode(ops, input).map(Either::right);
            }

            @Override
            public <T> RecordBuilder<T> encode(Either<F, S> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.map(l -> first.encode(l, ops, prefix), r -> second.encode(r, ops, prefix));
            }
        };
    }

    static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> elementCodec) {
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return Stream.of(ops.createString(name));
            }

            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.success(Optional.empty());
                DataResult<A> parsed = elementCodec.parse(ops, value);
                // DFU 6 (Minecraft 1.20.1): a value that fails to parse counts as absent.
                return DataResult.success(parsed.result());
            }

            @Override
            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, elementCodec.encodeStart(ops, input.get())) : prefix;
            }

            @Override
            public String toString() {
                return "OptionalFieldCodec[" + name + ": " + elementCodec + "]";
            }
        };
    }

    // ---- instance methods ---------------------------------------------------------------------------------------

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return Stream.of(ops.createString(name));
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
                return self.parse(ops, value);
            }

            @Override
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix.add(name, self.encodeStart(ops, input));
            }

            @Override
            public String toString() {
                return "Field[" + name + ": " + self + "]";
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return optionalField(name, this);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalField(name, this).xmap(
                o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    /**
     * The lifecycle argument is ignored in this stub, so the result equals optionalFieldOf(name,
     * defaultValue). The library also attaches lifecycleOfDefault to results that fall back to the
     * default.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue, Lifecycle lifecycleOfDefault) {
        return optionalFieldOf(name, defaultValue);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatComapMap(Function<? super A, ? extends S> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> widen(to.apply(p.getFirst())).map(r -> Pair.of((S) r, p.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return widen(from.apply(input)).flatMap(a -> self.encode((A) a, ops, prefix));
            }

            @Override
            public String toString() {
                return self + "[flatXmapped]";
            }
        };
    }

    default Codec<A> orElse(A value) {
        return orElseGet(() -> value);
    }

    default Codec<A> orElse(java.util.function.Consumer<String> onError, A value) {
        Codec<A> self = this;
        return Codec.of(self, new Decoder<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<A, T>> r = self.decode(ops, input);
                if (r.result().isPresent()) return r;
                r.error().ifPresent(e -> onError.accept(e.message()));
                return DataResult.success(Pair.of(value, input));
            }
        }, self + "[orElse]");
    }

    default Codec<A> orElseGet(Supplier<? extends A> value) {
        Codec<A> self = this;
        return Codec.of(self, new Decoder<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<A, T>> r = self.decode(ops, input);
                return r.result().isPresent() ? r : DataResult.success(Pair.of(value.get(), input));
            }
        }, self + "[orElse]");
    }

    default Codec<A> promotePartial(java.util.function.Consumer<String> onError) {
        Codec<A> self = this;
        return Codec.of(self, new Decoder<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).promotePartial(onError);
            }
        }, self + "[promotePartial]");
    }

    /**
     * Returns this codec unchanged. The library wraps it so that its results carry
     * Lifecycle.stable().
     */
    default Codec<A> stable() {
        return this;
    }

    /**
     * Returns this codec unchanged, so since is ignored. The library wraps it so that results
     * carry Lifecycle.deprecated(since).
     */
    default Codec<A> deprecated(int since) {
        return this;
    }

    /**
     * Returns this codec unchanged and ignores lifecycle. The library returns a codec whose decode
     * and encode results carry the given lifecycle.
     */
    default Codec<A> withLifecycle(Lifecycle lifecycle) {
        return this;
    }

    /** Type-keyed dispatch: {@code typeKey} names the type (decoded with this codec) that picks the value's codec. */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
            Function<? super A, ? extends Codec<? extends E>> codec) {
        return partialDispatch(typeKey, e -> DataResult.success(type.apply(e)), a -> DataResult.success(codec.apply(a)));
    }

    /**
     * Here this only forwards to dispatch with the "type" key. The library version also marks both
     * the type lookup and the codec lookup results as Lifecycle.stable().
     */
    default <E> Codec<E> dispatchStable(Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        return dispatch(type, codec);
    }

    @SuppressWarnings("unchecked")
    default <E> Codec<E> partialDispatch(String typeKey, Function<? super E, ? extends DataResult<? extends A>> type,
            Function<? super A, ? extends DataResult<? extends Codec<? extends E>>> codec) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    T typeValue = map.get(typeKey);
                    if (typeValue == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
                    return self.parse(ops, typeValue).flatMap(a -> widen(codec.apply(a)).flatMap(c -> {
                        Codec<E> valueCodec = (Codec<E>) c;
                        if (valueCodec instanceof MapCodec.MapCodecCodec<E> mc) {
                            return mc.codec().decode(ops, map).map(e -> Pair.of(e, input));
                        }
                        T value = map.get("value");
                        if (value == null) return valueCodec.decode(ops, ops.remove(input, typeKey));
                        return valueCodec.decode(ops, value).map(p -> Pair.of(p.getFirst(), input));
                    }));
                });
            }

            @Override
            public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
                return widen(type.apply(input)).flatMap(a -> widen(codec.apply(a)).flatMap(c -> {
                    Codec<E> valueCodec = (Codec<E>) c;
                    DataResult<T> typeEncoded = self.encodeStart(ops, a);
                    if (valueCodec instanceof MapCodec.MapCodecCodec<E> mc) {
                        RecordBuilder<T> b = mc.codec().encode(input, ops, ops.mapBuilder());
                        return b.add(typeKey, typeEncoded).build(prefix);
                    }
                    return ops.mapBuilder().add(typeKey, typeEncoded)
                            .add("value", valueCodec.encodeStart(ops, input)).build(prefix);
                }));
            }

            @Override
            public String toString() {
                return "KeyDispatchCodec[" + self + "]";
            }
        };
    }
}

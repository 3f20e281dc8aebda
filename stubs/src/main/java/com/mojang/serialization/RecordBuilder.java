// Stand-in for DataFixerUpper com.mojang.serialization.RecordBuilder: collects map entries while encoding.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

public interface RecordBuilder<T> {
    DynamicOps<T> ops();

    RecordBuilder<T> add(T key, T value);

    RecordBuilder<T> add(T key, DataResult<T> value);

    RecordBuilder<T> add(DataResult<T> key, DataResult<T> value);

    RecordBuilder<T> withErrorsFrom(DataResult<?> result);

    RecordBuilder<T> setLifecycle(Lifecycle lifecycle);

    RecordBuilder<T> mapError(UnaryOperator<String> onError);

    DataResult<T> build(T prefix);

    default DataResult<T> build(DataResult<T> prefix) {
        return prefix.flatMap(this::build);
    }

    default RecordBuilder<T> add(String key, T value) {
        return add(ops().createString(key), value);
    }

    default RecordBuilder<T> add(String key, DataResult<T> value) {
        return add(ops().createString(key), value);
    }

    default <E> RecordBuilder<T> add(String key, E value, Encoder<E> encoder) {
        return add(key, encoder.encodeStart(ops(), value));
    }

    /** Builder that merges its entries into the prefix with {@link DynamicOps#mergeToMap(Object, Map)}. */
    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private Map<T, T> entries = new LinkedHashMap<>();
        private String errors;
        private UnaryOperator<String> errorMapper = UnaryOperator.identity();

        public MapBuilder(DynamicOps<T> ops) {
            this.ops = ops;
        }

        @Override
        public DynamicOps<T> ops() {
            return ops;
        }

        private void error(String message) {
            errors = errors == null ? message : errors + "; " + message;
        }

        @Override
        public RecordBuilder<T> add(T key, T value) {
            entries.put(key, value);
            return this;
        }

        @Override
        public RecordBuilder<T> add(T key, DataResult<T> value) {
            value.error().ifPresent(e -> error(e.message()));
            value.result().or(() -> value.error().flatMap(DataResult.PartialResult::partial)).ifPresent(v -> entries.put(key, v));
            return this;
        }

        @Override
        public RecordBuilder<T> add(DataResult<T> key, DataResult<T> value) {
            key.error().ifPresent(e -> error(e.message()));
            key.result().ifPresent(k -> add(k, value));
            return this;
        }

        @Override
        public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
            result.error().ifPresent(e -> error(e.message()));
            return this;
        }

        @Override
        public RecordBuilder<T> setLifecycle(Lifecycle lifecycle) {
            // The lifecycle is ignored, so built results keep whatever mergeToMap returns. The
            // library's builder applies the set lifecycle to its result.
            return this;
        }

        @Override
        public RecordBuilder<T> mapError(UnaryOperator<String> onError) {
            UnaryOperator<String> previous = errorMapper;
            // The mapper runs only at build time, on errors added before or after this call. The
            // library applies it at once, to the errors gathered so far.
            errorMapper = s -> onError.apply(previous.apply(s));
            return this;
        }

        @Override
        public DataResult<T> build(T prefix) {
            DataResult<T> merged = ops.mergeToMap(prefix, entries);
            String failed = errors;
            entries = new LinkedHashMap<>();
            errors = null;
            if (failed == null) return merged;
            String message = errorMapper.apply(failed);
            return merged.result().map(v -> DataResult.error(() -> message, v))
                    .orElseGet(() -> DataResult.error(() -> message + merged.error().map(e -> "; " + e.message()).orElse("")));
        }
    }
}

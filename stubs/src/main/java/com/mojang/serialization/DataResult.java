// Stand-in for DataFixerUpper 6 com.mojang.serialization.DataResult: a success value, or an error message with an
// optional partial value. Combining errors joins their messages with "; " as DFU does.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
    private final boolean success;
    private final R value;               // success value, or partial value on error (may be absent)
    private final boolean hasPartial;
    private final String message;
    private final Lifecycle lifecycle;

    private DataResult(boolean success, R value, boolean hasPartial, String message, Lifecycle lifecycle) {
        this.success = success;
        this.value = value;
        this.hasPartial = hasPartial;
        this.message = message;
        this.lifecycle = lifecycle;
    }

    public static <R> DataResult<R> success(R result) {
        return success(result, Lifecycle.experimental());
    }

    public static <R> DataResult<R> success(R result, Lifecycle lifecycle) {
        return new DataResult<>(true, result, false, null, lifecycle);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The supplier is called at once and its text stored here, whereas the library keeps the
        // supplier and builds the message only when it is read.
        return new DataResult<>(false, null, false, message.get(), Lifecycle.experimental());
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
        return new DataResult<>(false, partialResult, partialResult != null, message.get(), Lifecycle.experimental());
    }

    public static <R> DataResult<R> error(Supplier<String> message, Lifecycle lifecycle) {
        return new DataResult<>(false, null, false, message.get(), lifecycle);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partialResult, Lifecycle lifecycle) {
        return new DataResult<>(false, partialResult, partialResult != null, message.get(), lifecycle);
    }

    @Deprecated
    public static <R> DataResult<R> error(String message) {
        return error(() -> message);
    }

    @Deprecated
    public static <R> DataResult<R> error(String message, R partialResult) {
        return error(() -> message, partialResult);
    }

    private static <R> DataResult<R> failure(String message, Optional<? extends R> partial, Lifecycle lifecycle) {
        return new DataResult<>(false, partial.orElse(null), partial.isPresent(), message, lifecycle);
    }

    private static String append(String first, String second) {
        return first + "; " + second;
    }

    public Either<R, PartialResult<R>> get() {
        return success ? Either.left(value) : Either.right(new PartialResult<>(message, partial()));
    }

    public Optional<R> result() {
        return success ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<PartialResult<R>> error() {
        return success ? Optional.empty() : Optional.of(new PartialResult<>(message, partial()));
    }

    private Optional<R> partial() {
        return hasPartial ? Optional.ofNullable(value) : Optional.empty();
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isError() {
        return !success;
    }

    public Lifecycle lifecycle() {
        return lifecycle;
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (success) return Optional.ofNullable(value);
        onError.accept(message);
        return partial();
    }

    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (success) return value;
        onError.accept(message);
        if (allowPartial && hasPartial) return value;
        throw new RuntimeException(message);
    }

    public R getOrThrow() {
        if (success) return value;
        throw new IllegalStateException(message);
    }

    public R getPartialOrThrow() {
        if (success || hasPartial) return value;
        throw new IllegalStateException(message);
    }

    public DataResult<R> ifSuccess(Consumer<? super R> consumer) {
        if (success) consumer.accept(value);
        return this;
    }

    public DataResult<R> ifError(Consumer<? super PartialResult<R>> consumer) {
        error().ifPresent(consumer);
        return this;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        if (success) return new DataResult<>(true, function.apply(value), false, null, lifecycle);
        return failure(message, partial().map(function), lifecycle);
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        if (success) {
            DataResult<R2> second = function.apply(value);
            return new DataResult<>(second.success, second.value, second.hasPartial, second.message, lifecycle.add(second.lifecycle));
        }
        if (!hasPartial) return failure(message, Optional.empty(), lifecycle);
        DataResult<R2> second = function.apply(value);
        if (second.success) return failure(message, Optional.ofNullable(second.value), lifecycle.add(second.lifecycle));
        return failure(append(message, second.message), second.partial(), lifecycle.add(second.lifecycle));
    }

    public <R2> DataResult<R2> ap(DataResult<Function<R, R2>> functionResult) {
        if (success && functionResult.success) {
            return new DataResult<>(true, functionResult.value.apply(value), false, null, lifecycle.add(functionResult.lifecycle));
        }
        Lifecycle both = lifecycle.add(functionResult.lifecycle);
        if (success) return failure(functionResult.message, functionResult.partial().map(f -> f.apply(value)), both);
        if (functionResult.success) return failure(message, partial().map(functionResult.value), both);
        return failure(append(message, functionResult.message),
                partial().flatMap(a -> functionResult.partial().map(f -> f.apply(a))), both);
    }

    public <R2, S> DataResult<S> apply2(BiFunction<R, R2, S> function, DataResult<R2> second) {
        return unbox(second.ap(map(r -> (R2 r2) -> function.apply(r, r2))));
    }

    public <R2, S> DataResult<S> apply2stable(BiFunction<R, R2, S> function, DataResult<R2> second) {
        // This is the same as apply2 here. The library's apply2stable marks the combining function
        // as stable, so only the two inputs' lifecycles decide the result's.
        return apply2(function, second);
    }

    private static <S> DataResult<S> unbox(DataResult<S> result) {
        return result;
    }

    public DataResult<R> setPartial(Supplier<R> partial) {
        return success ? this : new DataResult<>(false, partial.get(), true, message, lifecycle);
    }

    public DataResult<R> setPartial(R partial) {
        return success ? this : new DataResult<>(false, partial, true, message, lifecycle);
    }

    public DataResult<R> promotePartial(Consumer<String> onError) {
        if (success) return this;
        onError.accept(message);
        return hasPartial ? success(value, lifecycle) : this;
    }

    public DataResult<R> mapError(UnaryOperator<String> function) {
        return success ? this : new DataResult<>(false, value, hasPartial, function.apply(message), lifecycle);
    }

    public DataResult<R> setLifecycle(Lifecycle lifecycle) {
        return new DataResult<>(success, value, hasPartial, message, lifecycle);
    }

    public DataResult<R> addLifecycle(Lifecycle lifecycle) {
        return setLifecycle(this.lifecycle.add(lifecycle));
    }

    @Override
    public String toString() {
        return "DataResult[" + (success ? String.valueOf(value) : new PartialResult<>(message, partial()).toString()) + "]";
    }

    public static final class PartialResult<R> {
        private final String message;
        private final Optional<R> partialResult;

        public PartialResult(String message, Optional<R> partialResult) {
            this.message = message;
            this.partialResult = partialResult;
        }

        public String message() {
            return message;
        }

        public Optional<R> partial() {
            return partialResult;
        }

        public <R2> PartialResult<R2> map(Function<? super R, ? extends R2> function) {
            return new PartialResult<>(message, partialResult.map(function));
        }

        @Override
        public String toString() {
            return "DynamicException[" + message + ' ' + partialResult + ']';
        }
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.core.Holder: only the members DMZ Plus calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T m_203334_();

    default T value() {
        return m_203334_();
    }

    Optional<ResourceKey<T>> m_203543_();

    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T m_203334_) implements Holder<T> {
        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.empty();
        }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Before bindValue runs, this returns null. Vanilla throws IllegalStateException for an
         * unbound reference.
         */
        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(key);
        }

        public void bindValue(T value) {
            this.value = value;
        }
    }
}

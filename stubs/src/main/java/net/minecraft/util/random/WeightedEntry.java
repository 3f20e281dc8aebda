// Stand-in for Minecraft 1.20.1 net.minecraft.util.random.WeightedEntry: something with a weight.
package net.minecraft.util.random;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface WeightedEntry {
    /** getWeight */
    Weight m_142631_();

    /** wrap */
    static <T> Wrapper<T> m_146290_(T data, int weight) {
        return new Wrapper<>(data, Weight.m_146282_(weight));
    }

    static <T> Wrapper<T> wrap(T data, int weight) {
        return m_146290_(data, weight);
    }

    /** A value with a weight. */
    class Wrapper<T> implements WeightedEntry {
        private final T data;
        private final Weight weight;

        Wrapper(T data, Weight weight) {
            this.data = data;
            this.weight = weight;
        }

        /** codec: {"data": ..., "weight": n} */
        public static <E> Codec<Wrapper<E>> m_146305_(Codec<E> dataCodec) {
            return RecordCodecBuilder.create(instance -> instance.group(
                    dataCodec.fieldOf("data").forGetter(Wrapper::m_146310_),
                    Weight.f_146274_.fieldOf("weight").forGetter(Wrapper::m_142631_)
            ).apply(instance, Wrapper::new));
        }

        public static <E> Codec<Wrapper<E>> codec(Codec<E> dataCodec) {
            return m_146305_(dataCodec);
        }

        /** getData */
        public T m_146310_() {
            return data;
        }

        public T getData() {
            return data;
        }

        @Override
        public Weight m_142631_() {
            return weight;
        }
    }

    /** Base for classes that carry their own weight. */
    class IntrusiveBase implements WeightedEntry {
        private final Weight weight;

        public IntrusiveBase(int weight) {
            this.weight = Weight.m_146282_(weight);
        }

        public IntrusiveBase(Weight weight) {
            this.weight = weight;
        }

        @Override
        public Weight m_142631_() {
            return weight;
        }
    }
}

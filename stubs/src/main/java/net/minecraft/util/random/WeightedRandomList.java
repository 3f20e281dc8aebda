// Stand-in for Minecraft 1.20.1 net.minecraft.util.random.WeightedRandomList: weighted pick with vanilla's walk
// (one nextInt(totalWeight), then subtract weights until below zero).
package net.minecraft.util.random;

import com.mojang.serialization.Codec;
import net.minecraft.util.RandomSource;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class WeightedRandomList<E extends WeightedEntry> {
    private final int totalWeight;
    private final List<E> items;

    WeightedRandomList(List<? extends E> items) {
        this.items = List.copyOf(items);
        long total = 0L;
        for (E item : this.items) {
            total += item.m_142631_().m_146281_();
        }
        if (total > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Sum of weights must be <= 2147483647");
        }
        this.totalWeight = (int) total;
    }

    /** create() */
    public static <E extends WeightedEntry> WeightedRandomList<E> m_146332_() {
        return new WeightedRandomList<>(List.of());
    }

    /** create(E...) */
    @SafeVarargs
    public static <E extends WeightedEntry> WeightedRandomList<E> m_146330_(E... items) {
        return new WeightedRandomList<>(Arrays.asList(items));
    }

    /** create(List) */
    public static <E extends WeightedEntry> WeightedRandomList<E> m_146328_(List<E> items) {
        return new WeightedRandomList<>(items);
    }

    public static <E extends WeightedEntry> WeightedRandomList<E> create(List<E> items) {
        return m_146328_(items);
    }

    @SafeVarargs
    public static <E extends WeightedEntry> WeightedRandomList<E> create(E... items) {
        return m_146330_(items);
    }

    /** codec: a plain list of entries */
    public static <E extends WeightedEntry> Codec<WeightedRandomList<E>> m_146333_(Codec<E> elementCodec) {
        return elementCodec.listOf().xmap(WeightedRandomList::m_146328_, WeightedRandomList::m_146338_);
    }

    public static <E extends WeightedEntry> Codec<WeightedRandomList<E>> codec(Codec<E> elementCodec) {
        return m_146333_(elementCodec);
    }

    /** isEmpty */
    public boolean m_146337_() {
        return items.isEmpty();
    }

    /** getRandom */
    public Optional<E> m_216829_(RandomSource random) {
        if (totalWeight == 0) {
            return Optional.empty();
        }
        int target = random.m_188503_(totalWeight);
        for (E item : items) {
            target -= item.m_142631_().m_146281_();
            if (target < 0) {
                return Optional.of(item);
            }
        }
        return Optional.empty();
    }

    /** unwrap */
    public List<E> m_146338_() {
        return items;
    }

    public boolean isEmpty() { return m_146337_(); }
    public Optional<E> getRandom(RandomSource random) { return m_216829_(random); }
    public List<E> unwrap() { return items; }
}

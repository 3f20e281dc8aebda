// Stand-in for Minecraft 1.20.1 net.minecraft.util.random.Weight: a non-negative int weight.
package net.minecraft.util.random;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class Weight {
    /** CODEC: a non-negative int */
    public static final Codec<Weight> f_146274_ = Codec.INT.flatXmap(
            value -> value >= 0 ? DataResult.success(new Weight(value)) : DataResult.error(() -> "Weight should be >= 0"),
            weight -> DataResult.success(weight.value));
    public static final Codec<Weight> CODEC = f_146274_;

    private final int value;

    private Weight(int value) {
        this.value = value;
    }

    /** of */
    public static Weight m_146282_(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Weight should be >= 0");
        }
        // Every call makes a new object, while the game hands back one shared instance for weight
        // 1.
        return new Weight(value);
    }

    /** asInt */
    public int m_146281_() {
        return value;
    }

    public static Weight of(int value) { return m_146282_(value); }
    public int asInt() { return value; }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.util.KeyDispatchDataCodec: the codec a dispatched type registers.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public record KeyDispatchDataCodec<A>(Codec<A> f_216232_) {
    /** of(Codec) */
    public static <A> KeyDispatchDataCodec<A> m_216236_(Codec<A> codec) {
        return new KeyDispatchDataCodec<>(codec);
    }

    /** of(MapCodec) */
    public static <A> KeyDispatchDataCodec<A> m_216238_(MapCodec<A> codec) {
        return new KeyDispatchDataCodec<>(codec.codec());
    }

    public static <A> KeyDispatchDataCodec<A> of(MapCodec<A> codec) {
        return m_216238_(codec);
    }

    public static <A> KeyDispatchDataCodec<A> of(Codec<A> codec) {
        return m_216236_(codec);
    }

    public Codec<A> codec() {
        return f_216232_;
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ByteTag: a byte NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    /** valueOf */
    public static ByteTag m_128266_(byte data) {
        // This builds a new instance on every call. Vanilla returns a shared cached tag for each
        // of the 256 byte values.
        return new ByteTag(data);
    }

    public static ByteTag valueOf(byte data) {
        return m_128266_(data);
    }

    public static final ByteTag f_128259_ = new ByteTag((byte) 0);
    public static final ByteTag f_128260_ = new ByteTag((byte) 1);
    public static final ByteTag ZERO = f_128259_;
    public static final ByteTag ONE = f_128260_;

    /** valueOf(boolean) */
    public static ByteTag m_128273_(boolean data) {
        return data ? f_128260_ : f_128259_;
    }

    public static ByteTag valueOf(boolean data) {
        return m_128273_(data);
    }

    @Override public void m_6434_(DataOutput output) throws IOException { output.writeByte(data); }
    @Override public byte m_7060_() { return TAG_BYTE; }
    @Override public ByteTag m_6426_() { return this; }
    @Override public long m_7046_() { return (long) data; }
    @Override public int m_7047_() { return data; }
    @Override public short m_7053_() { return data; }
    @Override public byte m_7063_() { return data; }
    @Override public double m_7061_() { return data; }
    @Override public float m_7057_() { return (float) data; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "b"; }
}

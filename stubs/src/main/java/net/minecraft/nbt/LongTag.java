// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.LongTag: a long NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    /** valueOf */
    public static LongTag m_128882_(long data) {
        // Every call allocates a new tag, whereas Minecraft returns cached instances for values
        // from -128 to 1024.
        return new LongTag(data);
    }

    public static LongTag valueOf(long data) {
        return m_128882_(data);
    }

    @Override public void m_6434_(DataOutput output) throws IOException { output.writeLong(data); }
    @Override public byte m_7060_() { return TAG_LONG; }
    @Override public LongTag m_6426_() { return this; }
    @Override public long m_7046_() { return (long) data; }
    @Override public int m_7047_() { return (int) data; }
    @Override public short m_7053_() { return (short) (m_7047_() & 0xFFFF); }
    @Override public byte m_7063_() { return (byte) (m_7047_() & 0xFF); }
    @Override public double m_7061_() { return data; }
    @Override public float m_7057_() { return (float) data; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "L"; }
}

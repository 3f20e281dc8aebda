// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.DoubleTag: a double NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    /** valueOf */
    public static DoubleTag m_128500_(double data) {
        // Every call allocates a new tag, 0.0 included, whereas Minecraft hands back one shared
        // zero instance for 0.0.
        return new DoubleTag(data);
    }

    public static DoubleTag valueOf(double data) {
        return m_128500_(data);
    }

    @Override public void m_6434_(DataOutput output) throws IOException { output.writeDouble(data); }
    @Override public byte m_7060_() { return TAG_DOUBLE; }
    @Override public DoubleTag m_6426_() { return this; }
    @Override public long m_7046_() { return (long) data; }
    @Override public int m_7047_() { return floorInt(data); }
    @Override public short m_7053_() { return (short) (m_7047_() & 0xFFFF); }
    @Override public byte m_7063_() { return (byte) (m_7047_() & 0xFF); }
    @Override public double m_7061_() { return data; }
    @Override public float m_7057_() { return (float) data; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "d"; }

    private static int floorInt(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }
}

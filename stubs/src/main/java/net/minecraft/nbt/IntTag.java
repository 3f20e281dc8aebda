// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.IntTag: a int NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    /** valueOf */
    public static IntTag m_128679_(int data) {
        // Every call allocates a new tag, whereas Minecraft returns cached instances for values
        // from -128 to 1024.
        return new IntTag(data);
    }

    public static IntTag valueOf(int data) {
        return m_128679_(data);
    }

    @Override public void m_6434_(DataOutput output) throws IOException { output.writeInt(data); }
    @Override public byte m_7060_() { return TAG_INT; }
    @Override public IntTag m_6426_() { return this; }
    @Override public long m_7046_() { return (long) data; }
    @Override public int m_7047_() { return (int) data; }
    @Override public short m_7053_() { return (short) (m_7047_() & 0xFFFF); }
    @Override public byte m_7063_() { return (byte) (m_7047_() & 0xFF); }
    @Override public double m_7061_() { return data; }
    @Override public float m_7057_() { return (float) data; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + ""; }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NumericTag: common conversions of the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected NumericTag() {
    }

    /** getAsLong */
    public abstract long m_7046_();

    /** getAsInt */
    public abstract int m_7047_();

    /** getAsShort */
    public abstract short m_7053_();

    /** getAsByte */
    public abstract byte m_7063_();

    /** getAsDouble */
    public abstract double m_7061_();

    /** getAsFloat */
    public abstract float m_7057_();

    /** getAsNumber */
    public abstract Number m_8103_();

    public long getAsLong() { return m_7046_(); }
    public int getAsInt() { return m_7047_(); }
    public short getAsShort() { return m_7053_(); }
    public byte getAsByte() { return m_7063_(); }
    public double getAsDouble() { return m_7061_(); }
    public float getAsFloat() { return m_7057_(); }
    public Number getAsNumber() { return m_8103_(); }

    @Override
    public String m_7916_() {
        return m_8103_().toString();
    }

    @Override
    public boolean equals(Object o) {
        // Uses Number.equals: NaN matches NaN and 0.0 differs from -0.0, unlike vanilla FloatTag
        // and DoubleTag, which compare with ==.
        return o != null && o.getClass() == getClass() && ((NumericTag) o).m_8103_().equals(m_8103_());
    }

    @Override
    public int hashCode() {
        return m_8103_().hashCode();
    }
}

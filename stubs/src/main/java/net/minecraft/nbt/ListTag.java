// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ListTag: a list of NBT values of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends CollectionTag<Tag> {
    private final List<Tag> list;
    private byte type;

    public ListTag() {
        this(new ArrayList<>(), TAG_END);
    }

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        type = list.isEmpty() ? TAG_END : list.get(0).m_7060_();
        output.writeByte(type);
        output.writeInt(list.size());
        for (Tag tag : list) {
            tag.m_6434_(output);
        }
    }

    @Override public byte m_7060_() { return TAG_LIST; }
    @Override public byte m_7264_() { return type; }
    @Override public int size() { return list.size(); }
    @Override public Tag get(int index) { return list.get(index); }

    @Override
    public ListTag m_6426_() {
        List<Tag> copy = new ArrayList<>(list.size());
        for (Tag tag : list) {
            copy.add(tag.m_6426_());
        }
        return new ListTag(copy, type);
    }

    private boolean accepts(Tag tag) {
        if (tag.m_7060_() == TAG_END) {
            return false;
        }
        // An empty list takes on the type of the first tag added, even when it was built with
        // another element type. Minecraft only does this while the type is TAG_END, so there an
        // empty list read with a set type still rejects other types.
        if (type == TAG_END || list.isEmpty()) {
            type = tag.m_7060_();
            return true;
        }
        return type == tag.m_7060_();
    }

    @Override
    public Tag set(int index, Tag tag) {
        Tag old = get(index);
        if (!m_7614_(index, tag)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        }
        return old;
    }

    @Override
    public void add(int index, Tag tag) {
        if (!m_7615_(index, tag)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        }
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) {
            type = TAG_END;
        }
        return old;
    }

    @Override
    public boolean m_7614_(int index, Tag tag) {
        // Clearing the type before the check lets the only element be replaced by a tag of a
        // different type. Minecraft keeps the type here, so the same call returns false.
        if (list.size() == 1 && index == 0) {
            type = TAG_END;
        }
        if (!accepts(tag)) {
            return false;
        }
        list.set(index, tag);
        return true;
    }

    @Override
    public boolean m_7615_(int index, Tag tag) {
        if (!accepts(tag)) {
            return false;
        }
        list.add(index, tag);
        return true;
    }

    @Override
    public void clear() {
        list.clear();
        type = TAG_END;
    }

    private Tag at(int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** getCompound */
    public CompoundTag m_128728_(int index) {
        return at(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getList */
    public ListTag m_128744_(int index) {
        return at(index) instanceof ListTag tag ? tag : new ListTag();
    }

    /** getShort */
    public short m_128757_(int index) {
        return at(index) instanceof ShortTag tag ? tag.m_7053_() : 0;
    }

    /** getInt */
    public int m_128763_(int index) {
        return at(index) instanceof IntTag tag ? tag.m_7047_() : 0;
    }

    /** getIntArray */
    public int[] m_128767_(int index) {
        return at(index) instanceof IntArrayTag tag ? tag.m_128648_() : new int[0];
    }

    /** getLongArray */
    public long[] m_177991_(int index) {
        return at(index) instanceof LongArrayTag tag ? tag.m_128851_() : new long[0];
    }

    /** getDouble */
    public double m_128772_(int index) {
        return at(index) instanceof DoubleTag tag ? tag.m_7061_() : 0.0;
    }

    /** getFloat */
    public float m_128775_(int index) {
        return at(index) instanceof FloatTag tag ? tag.m_7057_() : 0.0F;
    }

    /** getString */
    public String m_128778_(int index) {
        Tag tag = at(index);
        if (tag == null) {
            return "";
        }
        return tag.m_7060_() == TAG_STRING ? tag.m_7916_() : tag.toString();
    }

    public CompoundTag getCompound(int index) { return m_128728_(index); }
    public ListTag getList(int index) { return m_128744_(index); }
    public int getInt(int index) { return m_128763_(index); }
    public double getDouble(int index) { return m_128772_(index); }
    public float getFloat(int index) { return m_128775_(index); }
    public String getString(int index) { return m_128778_(index); }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(list.get(i));
        }
        return builder.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag other && list.equals(other.list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}

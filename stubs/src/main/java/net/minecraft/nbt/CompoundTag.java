// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.CompoundTag: a string-keyed map of NBT values with vanilla's
// typed getters (missing or mistyped keys give 0 / false / "" / a fresh unstored empty tag).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    /**
     * Keys are stored in a LinkedHashMap, so writing and copying keep insertion order. Vanilla
     * backs the compound with a HashMap, which has no fixed key order.
     */
    public CompoundTag() {
        this(new LinkedHashMap<>());
    }

    protected CompoundTag(Map<String, Tag> tags) {
        this.tags = tags;
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            Tag tag = entry.getValue();
            output.writeByte(tag.m_7060_());
            if (tag.m_7060_() != TAG_END) {
                output.writeUTF(entry.getKey());
                tag.m_6434_(output);
            }
        }
        output.writeByte(TAG_END);
    }

    @Override public byte m_7060_() { return TAG_COMPOUND; }

    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }

    /** size */
    public int m_128440_() { return tags.size(); }

    /** isEmpty */
    public boolean m_128456_() { return tags.isEmpty(); }

    // --- put ---

    /** put */
    public Tag m_128365_(String key, Tag value) {
        if (value == null) {
            throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        }
        return tags.put(key, value);
    }

    /** putByte */
    public void m_128344_(String key, byte value) { tags.put(key, ByteTag.m_128266_(value)); }

    /** putShort */
    public void m_128376_(String key, short value) { tags.put(key, ShortTag.m_129258_(value)); }

    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, IntTag.m_128679_(value)); }

    /** putLong */
    public void m_128356_(String key, long value) { tags.put(key, LongTag.m_128882_(value)); }

    /** putUUID */
    public void m_128362_(String key, UUID value) { tags.put(key, NbtUtils.m_129226_(value)); }

    /** putFloat */
    public void m_128350_(String key, float value) { tags.put(key, FloatTag.m_128566_(value)); }

    /** putDouble */
    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.m_128500_(value)); }

    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    /** putByteArray */
    public void m_128382_(String key, byte[] value) { tags.put(key, new ByteArrayTag(value)); }

    /** putIntArray */
    public void m_128385_(String key, int[] value) { tags.put(key, new IntArrayTag(value)); }

    /** putIntArray(List) */
    public void m_128408_(String key, List<Integer> value) { tags.put(key, new IntArrayTag(value)); }

    /** putLongArray */
    public void m_128388_(String key, long[] value) { tags.put(key, new LongArrayTag(value)); }

    /** putLongArray(List) */
    public void m_128428_(String key, List<Long> value) { tags.put(key, new LongArrayTag(value)); }

    /** putBoolean */
    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.m_128273_(value)); }

    // --- inspect ---

    /** get */
    public Tag m_128423_(String key) { return tags.get(key); }

    /** getTagType */
    public byte m_128435_(String key) {
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.m_7060_();
    }

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** contains(key, type); type 99 matches any number */
    public boolean m_128425_(String key, int type) {
        int actual = m_128435_(key);
        if (actual == type) {
            return true;
        }
        return type == TAG_ANY_NUMERIC && actual >= TAG_BYTE && actual <= TAG_DOUBLE;
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag array && array.size() == 4;
    }

    /** getUUID */
    public UUID m_128342_(String key) { return NbtUtils.m_129233_(m_128423_(key)); }

    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag number ? number : null;
    }

    /** getByte */
    public byte m_128445_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7063_(); }

    /** getShort */
    public short m_128448_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7053_(); }

    /** getInt */
    public int m_128451_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7047_(); }

    /** getLong */
    public long m_128454_(String key) { NumericTag n = number(key); return n == null ? 0L : n.m_7046_(); }

    /** getFloat */
    public float m_128457_(String key) { NumericTag n = number(key); return n == null ? 0.0F : n.m_7057_(); }

    /** getDouble */
    public double m_128459_(String key) { NumericTag n = number(key); return n == null ? 0.0 : n.m_7061_(); }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.m_7916_() : "";
    }

    /** getByteArray */
    public byte[] m_128463_(String key) {
        return tags.get(key) instanceof ByteArrayTag tag ? tag.m_128227_() : new byte[0];
    }

    /** getIntArray */
    public int[] m_128465_(String key) {
        return tags.get(key) instanceof IntArrayTag tag ? tag.m_128648_() : new int[0];
    }

    /** getLongArray */
    public long[] m_128467_(String key) {
        return tags.get(key) instanceof LongArrayTag tag ? tag.m_128851_() : new long[0];
    }

    /** getCompound: the stored tag, or a fresh empty tag that is NOT stored */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getList: the stored list if its elements have the given type (or it is empty), else a fresh empty list */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list) {
            if (!list.isEmpty() && list.m_7264_() != type) {
                return new ListTag();
            }
            return list;
        }
        return new ListTag();
    }

    /** getBoolean */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    /** copy (deep) */
    @Override
    public CompoundTag m_6426_() {
        Map<String, Tag> copy = new LinkedHashMap<>();
        tags.forEach((key, value) -> copy.put(key, value.m_6426_()));
        return new CompoundTag(copy);
    }

    /** merge: compounds merge recursively, everything else is overwritten with a copy */
    public CompoundTag m_128391_(CompoundTag other) {
        for (String key : other.tags.keySet()) {
            Tag incoming = other.tags.get(key);
            if (incoming instanceof CompoundTag incomingCompound && tags.get(key) instanceof CompoundTag mine) {
                mine.m_128391_(incomingCompound);
            } else {
                tags.put(key, incoming.m_6426_());
            }
        }
        return this;
    }

    // --- mapped names ---

    public Set<String> getAllKeys() { return m_128431_(); }
    public boolean isEmpty() { return m_128456_(); }
    public int size() { return m_128440_(); }
    public Tag put(String key, Tag value) { return m_128365_(key, value); }
    public void putByte(String key, byte value) { m_128344_(key, value); }
    public void putShort(String key, short value) { m_128376_(key, value); }
    public void putInt(String key, int value) { m_128405_(key, value); }
    public void putLong(String key, long value) { m_128356_(key, value); }
    public void putUUID(String key, UUID value) { m_128362_(key, value); }
    public void putFloat(String key, float value) { m_128350_(key, value); }
    public void putDouble(String key, double value) { m_128347_(key, value); }
    public void putString(String key, String value) { m_128359_(key, value); }
    public void putIntArray(String key, int[] value) { m_128385_(key, value); }
    public void putLongArray(String key, long[] value) { m_128388_(key, value); }
    public void putBoolean(String key, boolean value) { m_128379_(key, value); }
    public Tag get(String key) { return m_128423_(key); }
    public byte getTagType(String key) { return m_128435_(key); }
    public boolean contains(String key) { return m_128441_(key); }
    public boolean contains(String key, int type) { return m_128425_(key, type); }
    public boolean hasUUID(String key) { return m_128403_(key); }
    public UUID getUUID(String key) { return m_128342_(key); }
    public byte getByte(String key) { return m_128445_(key); }
    public short getShort(String key) { return m_128448_(key); }
    public int getInt(String key) { return m_128451_(key); }
    public long getLong(String key) { return m_128454_(key); }
    public float getFloat(String key) { return m_128457_(key); }
    public double getDouble(String key) { return m_128459_(key); }
    public String getString(String key) { return m_128461_(key); }
    public int[] getIntArray(String key) { return m_128465_(key); }
    public long[] getLongArray(String key) { return m_128467_(key); }
    public CompoundTag getCompound(String key) { return m_128469_(key); }
    public ListTag getList(String key, int type) { return m_128437_(key, type); }
    public boolean getBoolean(String key) { return m_128471_(key); }
    public void remove(String key) { m_128473_(key); }
    public CompoundTag merge(CompoundTag other) { return m_128391_(other); }

    /**
     * Keys are printed in insertion order. Vanilla's string form sorts the keys first, so the same
     * compound can print differently here.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            if (!first) {
                builder.append(',');
            }
            first = false;
            String key = entry.getKey();
            builder.append(key.matches("[A-Za-z0-9._+-]+") ? key : StringTag.m_129303_(key)).append(':').append(entry.getValue());
        }
        return builder.append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}

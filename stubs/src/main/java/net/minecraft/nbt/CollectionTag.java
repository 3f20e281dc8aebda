// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.CollectionTag: list-like NBT values (ListTag and the array tags).
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
    protected CollectionTag() {
    }

    /** setTag: false when the tag does not fit */
    public abstract boolean m_7614_(int index, Tag tag);

    /** addTag: false when the tag does not fit */
    public abstract boolean m_7615_(int index, Tag tag);

    /** getElementType */
    public abstract byte m_7264_();

    public byte getElementType() {
        return m_7264_();
    }
}

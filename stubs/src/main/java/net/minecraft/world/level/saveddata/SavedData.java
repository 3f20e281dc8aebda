// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.saveddata.SavedData: a dirty flag and a save hook.
// The host calls the SRG save (m_7176_); it delegates to the mapped save(...) so subclasses overriding either
// name are written.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public CompoundTag m_7176_(CompoundTag tag) {
        return save(tag);
    }

    public CompoundTag save(CompoundTag tag) {
        return tag;
    }

    public void m_77762_() {
        m_77760_(true);
    }

    public void setDirty() {
        m_77762_();
    }

    public void m_77760_(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean m_77764_() {
        return dirty;
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.DataSlot: only the members DMZ Plus calls.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int prevValue;

    public abstract int m_6501_();
    public abstract void m_6422_(int value);

    public static DataSlot forContainer(ContainerData data, int index) {
        return new DataSlot() {
            @Override public int m_6501_() { return data.m_6413_(index); }
            @Override public void m_6422_(int value) { data.m_8050_(index, value); }
        };
    }
    public static DataSlot m_39406_(ContainerData data, int index) { return forContainer(data, index); }

    /** True once per change of the value (what the menu syncs). */
    public boolean checkAndClearUpdateFlag() {
        int now = m_6501_();
        boolean changed = now != prevValue;
        prevValue = now;
        return changed;
    }
    public boolean m_39409_() { return checkAndClearUpdateFlag(); }
}

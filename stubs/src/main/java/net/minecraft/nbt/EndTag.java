// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.EndTag.
package net.minecraft.nbt;

import java.io.DataOutput;

public class EndTag implements Tag {
    public static final EndTag f_128534_ = new EndTag();
    public static final EndTag INSTANCE = f_128534_;

    private EndTag() {
    }

    @Override public void m_6434_(DataOutput output) { }
    @Override public byte m_7060_() { return TAG_END; }
    @Override public EndTag m_6426_() { return this; }
    @Override public String toString() { return "END"; }
}

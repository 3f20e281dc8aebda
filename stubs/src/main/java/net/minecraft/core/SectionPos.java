// Stand-in for Minecraft 1.20.1 net.minecraft.core.SectionPos: only the members DMZ Plus calls.
package net.minecraft.core;

public class SectionPos {
    private SectionPos() {
    }

    public static int m_123171_(int blockCoord) {
        return blockCoord >> 4;
    }

    public static int m_123223_(int sectionCoord) {
        return sectionCoord << 4;
    }
}

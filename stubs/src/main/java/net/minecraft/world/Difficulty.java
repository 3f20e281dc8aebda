// Stand-in for Minecraft 1.20.1 net.minecraft.world.Difficulty: only the members DMZ Plus calls.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int getId() { return ordinal(); }
    public int m_19028_() { return getId(); }
    public String getKey() { return name().toLowerCase(java.util.Locale.ROOT); }
    public String m_19036_() { return getKey(); }
    public static Difficulty byId(int id) { return values()[Math.floorMod(id, 4)]; }
    public static Difficulty m_19029_(int id) { return byId(id); }
}

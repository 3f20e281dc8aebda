// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.dimension.DimensionType: only the members DMZ Plus calls.
package net.minecraft.world.level.dimension;

public final class DimensionType {
    public static final int f_156652_ = 2031;
    public static final int f_156653_ = -2032;

    private DimensionType() {
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.dimension.LevelStem: opaque.
package net.minecraft.world.level.dimension;

public final class LevelStem {
}

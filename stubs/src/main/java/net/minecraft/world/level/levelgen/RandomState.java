// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.RandomState: opaque.
package net.minecraft.world.level.levelgen;

public final class RandomState {
}

// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.WorldDataConfiguration: opaque.
package net.minecraft.world.level;

public final class WorldDataConfiguration {
}

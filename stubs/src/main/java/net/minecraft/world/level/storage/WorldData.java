// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.WorldData: opaque.
package net.minecraft.world.level.storage;

public interface WorldData {
}

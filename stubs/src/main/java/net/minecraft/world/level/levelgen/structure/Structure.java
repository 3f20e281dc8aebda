// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.Structure: opaque.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}

// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandBuildContext: registry access for argument types (unused here).
package net.minecraft.commands;

public interface CommandBuildContext {
}

// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelAccessor: only the members DMZ Plus calls.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;

public interface LevelAccessor extends LevelReader, LevelWriter {
    RandomSource m_213780_();

    MinecraftServer m_7654_();
}

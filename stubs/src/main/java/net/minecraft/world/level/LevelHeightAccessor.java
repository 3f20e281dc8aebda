// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelHeightAccessor: only the members DMZ Plus calls.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141928_();

    int m_141937_();

    default int m_151558_() {
        return m_141937_() + m_141928_();
    }

    default int m_151560_() {
        return m_141937_() >> 4;
    }

    default int m_151559_() {
        return m_141928_() >> 4;
    }

    default int getMinBuildHeight() {
        return m_141937_();
    }

    default int getMaxBuildHeight() {
        return m_151558_();
    }
}

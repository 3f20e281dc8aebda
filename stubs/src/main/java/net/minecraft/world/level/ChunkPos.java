// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.ChunkPos: only the members DMZ Plus calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.f_45578_ = this.x = x;
        this.f_45579_ = this.z = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public static long m_45589_(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    private long m_45588_() {
        return m_45589_(x, z);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ChunkPos p && x == p.x && z == p.z);
    }

    /**
     * Hashes the packed long, unlike Minecraft's own x/z formula, so the values differ.
     */
    @Override
    public int hashCode() {
        return Long.hashCode(m_45588_());
    }

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }
}

// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientChunkCache: every chunk of the client level
// counts as loaded (chunks come from the level's own store).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientChunkCache extends ChunkSource {
    private final ClientLevel level;

    public ClientChunkCache(ClientLevel level) {
        super(level);
        this.level = level;
    }

    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return level.m_6325_(chunkX, chunkZ);
    }

    /**
     * Always true; Minecraft checks its loaded chunks.
     */
    public boolean m_5563_(int chunkX, int chunkZ) {
        return true;
    }

    public ClientLevel m_7653_() {
        return level;
    }
}

// Stand-in for Minecraft's ClientChunkCache: the chunks the client has loaded.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/** The chunks the client has loaded. */
public class ClientChunkCache {
    private final Map<Long, LevelChunk> chunks;

    ClientChunkCache(Map<Long, LevelChunk> chunks) {
        this.chunks = chunks;
    }

    /** The loaded chunk at ({@code x}, {@code z}), or null; this cache never loads one. */
    public LevelChunk getChunk(int x, int z, boolean load) {
        return chunks.get(ChunkPos.asLong(x, z));
    }
}

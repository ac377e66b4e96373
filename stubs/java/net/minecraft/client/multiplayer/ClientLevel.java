// Stand-in for Minecraft's ClientLevel: the client's side of a world.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's side of a world. */
public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource = new ClientChunkCache(chunks);

    public ClientLevel(Level world) {
        super(true, world);
    }

    /** The entities the client draws. */
    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }
}

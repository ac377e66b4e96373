// Stand-in for NeoForge's IPayloadContext: who sent a payload, and the receiver's main thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** Who sent a payload, and the receiving side's main thread. */
public interface IPayloadContext {
    Player player();

    /** Queues {@code task} for the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}

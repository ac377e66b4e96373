// Stand-in for NeoForge's PacketDistributor: sends a payload through its codec to the running server.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Sends payloads. */
public final class PacketDistributor {
    private PacketDistributor() {}

    /** Encodes {@code payload}, decodes a copy on the server and hands it to the registered handler. */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.ServerBound<?> registration = PayloadRegistrar.serverBound(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        deliver(registration, payload, ServerLifecycleHooks.getCurrentServer());
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(PayloadRegistrar.ServerBound<T> registration, Object payload,
            MinecraftServer server) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(RegistryFriendlyByteBuf.copyOf(buf));
        // The handler runs at once on the caller's thread in this stub, unlike NeoForge, which
        // sends the payload over the client's connection and handles it later on the server's
        // side.
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return server.getPlayer();
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> done = new CompletableFuture<>();
                server.execute(() -> {
                    task.run();
                    done.complete(null);
                });
                return done;
            }
        });
    }
}

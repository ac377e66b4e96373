// Stand-in for NeoForge's PayloadRegistrar: registers a payload's codec and handler by its type id.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers payloads by their type id. */
public class PayloadRegistrar {
    private static final Map<ResourceLocation, ServerBound<?>> SERVER_BOUND = new HashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    /** Registers a payload the client sends to the server. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (SERVER_BOUND.putIfAbsent(type.id(), new ServerBound<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice (version " + version + ")");
        }
        return this;
    }

    /** The registration of a server-bound payload, or null. */
    public static ServerBound<?> serverBound(ResourceLocation id) {
        return SERVER_BOUND.get(id);
    }

    /** A server-bound payload's codec and handler. */
    public record ServerBound<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}
}

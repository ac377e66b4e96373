/*
 * Defines the network payload for a doll conversion request, carrying a species name, a giant flag
 * and an aspects string, and the codec that writes and reads them.
 */
package com.bradero.examplemod.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ConvertDollPacket(String species, boolean giant, String aspects) implements CustomPacketPayload {

    /**
     * The id "bradero:convert_doll" must match the one this payload is registered under, or
     * the packet cannot be routed.
     */
    public static final Type<ConvertDollPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("bradero", "convert_doll"));

    /**
     * Writes species as a UTF-8 string, then giant as a boolean, then aspects; the reading side
     * decodes in the same order and passes the values to the record constructor, so getter order
     * must match its parameter order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConvertDollPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ConvertDollPacket::species,
                    ByteBufCodecs.BOOL, ConvertDollPacket::giant,
                    ByteBufCodecs.STRING_UTF8, ConvertDollPacket::aspects,
                    ConvertDollPacket::new
            );

    @Override
    public Type<ConvertDollPacket> type() {
        return TYPE;
    }
}

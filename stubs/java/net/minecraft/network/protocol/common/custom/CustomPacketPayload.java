// Stand-in for Minecraft's CustomPacketPayload: a mod packet routed by its type id.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/** A mod packet routed by its type id. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /** The id a payload is registered and routed under. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {}
}

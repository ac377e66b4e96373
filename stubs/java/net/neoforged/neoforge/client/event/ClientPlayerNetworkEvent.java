// Stand-in for NeoForge's ClientPlayerNetworkEvent: the local player's connection to a world.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** The local player's connection to a world, on the game bus. */
public abstract class ClientPlayerNetworkEvent extends Event {
    /** The local player is leaving the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}

// Stand-in for FML's FMLClientSetupEvent: the client's setup step, on the mod bus.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** The client's setup step. */
public class FMLClientSetupEvent extends Event implements IModBusEvent {}

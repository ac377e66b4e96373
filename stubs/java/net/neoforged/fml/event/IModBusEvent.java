// Stand-in for FML's IModBusEvent: marks the events posted on a mod's own bus.
package net.neoforged.fml.event;

/** Marks the events posted on a mod's own bus. */
public interface IModBusEvent {}

// Stand-in for Cobblemon's FloatingState: a posable state with no entity behind it.
package com.cobblemon.mod.common.client.render.models.blockbench;

/** A posable state with no entity behind it. */
public class FloatingState extends PosableState {}

// Stand-in for Minecraft's UseAnim: how an item in use is held.
package net.minecraft.world.item;

/** How an item in use is held. */
public enum UseAnim {
    NONE, BOW
}

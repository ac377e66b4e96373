// Stand-in for Minecraft's ItemDisplayContext: where an item is drawn.
package net.minecraft.world.item;

/** Where an item is drawn. */
public enum ItemDisplayContext {
    GUI, GROUND, HEAD, FIRST_PERSON_RIGHT_HAND, THIRD_PERSON_RIGHT_HAND
}

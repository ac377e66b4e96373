// Stand-in for Minecraft's HolderLookup: the registry access handed to recipes.
package net.minecraft.core;

/** Registry access. */
public interface HolderLookup {
    /** All registries; the stand-in recipes need none of them. */
    interface Provider {}
}

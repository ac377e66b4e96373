// Stand-in for Minecraft's ChatFormatting: text colours.
package net.minecraft;

/** Text colours. */
public enum ChatFormatting {
    GRAY, GREEN, RED
}

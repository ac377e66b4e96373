// Stand-in for Minecraft's SoundSource: the volume slider a sound follows.
package net.minecraft.sounds;

/** The volume slider a sound follows. */
public enum SoundSource {
    PLAYERS
}

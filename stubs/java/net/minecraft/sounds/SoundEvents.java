// Stand-in for Minecraft's SoundEvents: the vanilla sounds.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/** The vanilla sounds. */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = SoundEvent.of("block.amethyst_block.chime");
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(SoundEvent.of("block.note_block.chime"));
    public static final SoundEvent PLAYER_LEVELUP = SoundEvent.of("entity.player.levelup");

    private SoundEvents() {}
}

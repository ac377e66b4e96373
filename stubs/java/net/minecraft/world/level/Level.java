// Stand-in for Minecraft's Level: a world's entities and chunks, with the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A world; a client and a server level may share one world's entities and chunks. */
public class Level {
    protected static final Logger LOGGER = LoggerFactory.getLogger("Level");

    public final boolean isClientSide;
    /** Sounds played here, as {@code "<sound id> <pitch>"}, oldest first. */
    public final List<String> playedSounds = new ArrayList<>();
    protected final List<Entity> entities;
    protected final Map<Long, LevelChunk> chunks;

    /** A level on the given side, sharing {@code world}'s entities and chunks where not null. */
    protected Level(boolean isClientSide, Level world) {
        this.isClientSide = isClientSide;
        this.entities = world == null ? new ArrayList<>() : world.entities;
        this.chunks = world == null ? new HashMap<>() : world.chunks;
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
        String played = sound.location() + " " + pitch;
        playedSounds.add(played);
        LOGGER.info("Sound {} at {} ({}, volume {})", played, pos, source, volume);
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** Places {@code blockEntity} in its chunk, creating the chunk if needed. */
    public void setBlockEntity(BlockEntity blockEntity) {
        ChunkPos pos = new ChunkPos(blockEntity.getBlockPos());
        chunks.computeIfAbsent(ChunkPos.asLong(pos.x, pos.z), k -> new LevelChunk())
                .getBlockEntities().put(blockEntity.getBlockPos(), blockEntity);
    }
}

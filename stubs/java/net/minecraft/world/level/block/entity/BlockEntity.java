// Stand-in for Minecraft's BlockEntity: the data of a placed block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** The data of a placed block. */
public class BlockEntity {
    private final BlockPos pos;

    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}

// Stand-in for Kaleidoscope Doll's CustomDollBlockEntity: a placed doll and its model id.
package com.github.ysbbbbbb.kaleidoscopedoll.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A placed doll. */
public class CustomDollBlockEntity extends BlockEntity {
    private final String modelId;

    public CustomDollBlockEntity(BlockPos pos, String modelId) {
        super(pos);
        this.modelId = modelId;
    }

    public String getModelId() {
        return modelId;
    }
}

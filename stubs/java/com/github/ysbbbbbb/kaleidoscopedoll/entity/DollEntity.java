// Stand-in for Kaleidoscope Doll's DollEntity: a doll standing as an entity.
package com.github.ysbbbbbb.kaleidoscopedoll.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** A doll standing as an entity; it is not a living entity. */
public class DollEntity extends Entity {
    private final String customDollId;

    public DollEntity(Level level, String customDollId) {
        super(level);
        this.customDollId = customDollId;
    }

    public String getCustomDollId() {
        return customDollId;
    }
}

// Stand-in for Cobblemon's PoseType: the kinds of pose a model has.
package com.cobblemon.mod.common.entity;

/** The kinds of pose a model has. */
public enum PoseType {
    STAND, WALK, FLOAT, SWIM
}

// Stand-in for Cobblemon's PosableState: a render's aspects, model and pose.
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.entity.PoseType;

import java.util.Set;

/** A render's aspects, model and pose. */
public abstract class PosableState {
    private Set<String> currentAspects = Set.of();
    private PosableModel currentModel;
    private PoseType pose;

    public Set<String> getCurrentAspects() {
        return currentAspects;
    }

    public void setCurrentAspects(Set<String> aspects) {
        this.currentAspects = aspects;
    }

    public PosableModel getCurrentModel() {
        return currentModel;
    }

    public void setCurrentModel(PosableModel model) {
        this.currentModel = model;
    }

    public PoseType getPose() {
        return pose;
    }

    /**
     * This stub stores the type as given; Cobblemon instead picks the first of the current model's
     * poses that suits the type.
     */
    public void setPoseToFirstSuitable(PoseType type) {
        this.pose = type;
    }
}

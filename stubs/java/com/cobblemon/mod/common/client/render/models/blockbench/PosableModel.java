// Stand-in for Cobblemon's PosableModel: a plain stand-in for its renderer, which draws nothing here.
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

/** A species' posed model; Cobblemon's renderer is not rebuilt, so it draws nothing. */
public class PosableModel {
    public void setContext(RenderContext context) {}

    public void applyAnimations(Entity entity, PosableState state, float limbSwing, float limbSwingAmount,
            float ageInTicks, float headYaw, float headPitch) {}

    public void setLayerContext(MultiBufferSource buffers, PosableState state, List<?> layers) {}

    public void render(RenderContext context, PoseStack poseStack, VertexConsumer buffer, int light, int overlay,
            int color) {}

    public void resetLayerContext() {}

    public void setDefault() {}
}

// Stand-in for Kaleidoscope Doll's DollEntityRender: draws a doll entity's model with its texture.
package com.github.ysbbbbbb.kaleidoscopedoll.client.render;

import com.github.ysbbbbbb.kaleidoscopedoll.client.bedrock.BedrockModel;
import com.github.ysbbbbbb.kaleidoscopedoll.client.custom.CustomDollLoader;
import com.github.ysbbbbbb.kaleidoscopedoll.entity.DollEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Draws a doll entity. */
public class DollEntityRender {
    public void render(DollEntity doll, float yaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int light) {
        renderCustom(doll.getCustomDollId(), poseStack, bufferSource, light);
    }

    private static void renderCustom(String modelId, PoseStack poseStack, MultiBufferSource bufferSource, int light) {
        BedrockModel model = CustomDollLoader.MODELS.get(modelId);
        ResourceLocation texture = CustomDollLoader.TEXTURES.get(modelId);
        if (model == null || texture == null) return;
        // This draws nothing here, because BedrockModel.renderToBuffer is empty in these stubs,
        // while the library's model draws the doll.
        model.renderToBuffer(poseStack, bufferSource.getBuffer(RenderType.entityCutoutNoCull(texture)), light,
                OverlayTexture.NO_OVERLAY, -1);
    }
}

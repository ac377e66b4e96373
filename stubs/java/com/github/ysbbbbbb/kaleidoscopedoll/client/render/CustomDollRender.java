// Stand-in for Kaleidoscope Doll's CustomDollRender: draws a placed doll's model with its texture.
package com.github.ysbbbbbb.kaleidoscopedoll.client.render;

import com.github.ysbbbbbb.kaleidoscopedoll.block.entity.CustomDollBlockEntity;
import com.github.ysbbbbbb.kaleidoscopedoll.client.bedrock.BedrockModel;
import com.github.ysbbbbbb.kaleidoscopedoll.client.custom.CustomDollLoader;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** Draws a placed doll. */
public class CustomDollRender {
    public void render(CustomDollBlockEntity doll, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int light, int overlay) {
        BedrockModel model = CustomDollLoader.MODELS.get(doll.getModelId());
        ResourceLocation texture = CustomDollLoader.TEXTURES.get(doll.getModelId());
        if (model == null || texture == null) return;
        // BedrockModel.renderToBuffer is empty in these stubs, so this call draws nothing, unlike
        // the library's model.
        model.renderToBuffer(poseStack, bufferSource.getBuffer(RenderType.entityCutoutNoCull(texture)), light,
                overlay, -1);
    }
}

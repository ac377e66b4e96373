// Stand-in for Kaleidoscope Doll's CustomDollItemRender: draws a doll item's model with its texture.
package com.github.ysbbbbbb.kaleidoscopedoll.client.render;

import com.github.ysbbbbbb.kaleidoscopedoll.client.bedrock.BedrockModel;
import com.github.ysbbbbbb.kaleidoscopedoll.client.custom.CustomDollLoader;
import com.github.ysbbbbbb.kaleidoscopedoll.item.CustomDollItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws a doll item in hand, in the inventory, on a head or on the ground. */
public class CustomDollItemRender {
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
            MultiBufferSource bufferSource, int light, int overlay) {
        String modelId = CustomDollItem.getModelId(stack);
        if (modelId == null) return;
        BedrockModel model = CustomDollLoader.MODELS.get(modelId);
        ResourceLocation texture = CustomDollLoader.TEXTURES.get(modelId);
        if (model == null || texture == null) return;
        model.renderToBuffer(poseStack, bufferSource.getBuffer(RenderType.entityCutoutNoCull(texture)), light,
                overlay, -1);
    }
}

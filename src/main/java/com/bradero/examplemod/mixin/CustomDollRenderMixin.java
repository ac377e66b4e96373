/*
 * Mixin into the library's renderer for placed doll blocks, hooking render in the same three
 * places as the item renderer mixin. At HEAD it marks the block entity's model id and the buffer
 * source with PokemonNativeRenderer. It then maps the doll texture's render type through
 * DollCullHelper and sends the model draw to DollCullHelper.renderDoll, so placed dolls follow the
 * same cull and scale rules as held ones.
 */
package com.bradero.examplemod.mixin;

import com.bradero.examplemod.client.DollCullHelper;
import com.bradero.examplemod.client.PokemonNativeRenderer;
import com.github.ysbbbbbb.kaleidoscopedoll.block.entity.CustomDollBlockEntity;
import com.github.ysbbbbbb.kaleidoscopedoll.client.bedrock.BedrockModel;
import com.github.ysbbbbbb.kaleidoscopedoll.client.render.CustomDollRender;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws a placed Pokémon doll through Cobblemon's own model, else at its configured scale.
 */
@Mixin(CustomDollRender.class)
public abstract class CustomDollRenderMixin {
    /**
     * The model id comes from the block entity being drawn, so each placed doll is marked with its
     * own id just before its own draw.
     */
    @Inject(method = "render", at = @At("HEAD"))
    private void bradero$markActive(CustomDollBlockEntity doll, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int light, int overlay, CallbackInfo ci) {
        PokemonNativeRenderer.markActive(doll.getModelId(), bufferSource);
    }

    /**
     * DollCullHelper decides culling from the texture alone, so a placed base doll and a placed
     * Pokémon doll can get different render types.
     */
    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/RenderType;entityCutoutNoCull(Lnet/minecraft/resources/ResourceLocation;)Lnet/minecraft/client/renderer/RenderType;"))
    private RenderType bradero$renderType(ResourceLocation texture) {
        return DollCullHelper.renderType(texture);
    }

    /**
     * The pose, buffer, light, overlay and color the library prepared are forwarded unchanged, and
     * renderDoll decides whether the given model is drawn and at what scale.
     */
    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lcom/github/ysbbbbbb/kaleidoscopedoll/client/bedrock/BedrockModel;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V"))
    private void bradero$render(BedrockModel model, PoseStack poseStack, VertexConsumer buffer, int light,
            int overlay, int color) {
        DollCullHelper.renderDoll(poseStack, model, buffer, light, overlay, color);
    }
}

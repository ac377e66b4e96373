/*
 * Mixin into the doll entity renderer's static renderCustom, which receives only a model id, pose,
 * buffer source and light. On entry it marks that id and buffer source with PokemonNativeRenderer.
 * It then swaps the texture's render type and the model draw for DollCullHelper's versions,
 * matching the item and block mixins, so standing doll entities render under the same rules.
 */
package com.bradero.examplemod.mixin;

import com.bradero.examplemod.client.DollCullHelper;
import com.bradero.examplemod.client.PokemonNativeRenderer;
import com.github.ysbbbbbb.kaleidoscopedoll.client.bedrock.BedrockModel;
import com.github.ysbbbbbb.kaleidoscopedoll.client.render.DollEntityRender;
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
 * Draws a Pokémon doll entity through Cobblemon's own model, else at its configured scale.
 */
@Mixin(DollEntityRender.class)
public abstract class DollEntityRenderMixin {
    /**
     * The handlers are static because renderCustom is static, and Mixin requires an injector
     * handler to match its target on that point.
     */
    @Inject(method = "renderCustom", at = @At("HEAD"))
    private static void bradero$markActive(String modelId, PoseStack poseStack, MultiBufferSource bufferSource,
            int light, CallbackInfo ci) {
        PokemonNativeRenderer.markActive(modelId, bufferSource);
    }

    /**
     * Only the render type lookup inside renderCustom is redirected; the texture argument is the
     * same one the library would have passed to entityCutoutNoCull.
     */
    @Redirect(method = "renderCustom", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/RenderType;entityCutoutNoCull(Lnet/minecraft/resources/ResourceLocation;)Lnet/minecraft/client/renderer/RenderType;"))
    private static RenderType bradero$renderType(ResourceLocation texture) {
        return DollCullHelper.renderType(texture);
    }

    /**
     * renderCustom takes no overlay parameter, but the overlay and color it passes to
     * renderToBuffer are forwarded unchanged to renderDoll.
     */
    @Redirect(method = "renderCustom", at = @At(value = "INVOKE",
            target = "Lcom/github/ysbbbbbb/kaleidoscopedoll/client/bedrock/BedrockModel;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V"))
    private static void bradero$render(BedrockModel model, PoseStack poseStack, VertexConsumer buffer, int light,
            int overlay, int color) {
        DollCullHelper.renderDoll(poseStack, model, buffer, light, overlay, color);
    }
}

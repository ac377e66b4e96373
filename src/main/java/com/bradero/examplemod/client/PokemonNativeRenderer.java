package com.bradero.examplemod.client;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;
import com.cobblemon.mod.common.entity.PoseType;
import com.bradero.examplemod.bradero;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.Set;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders Pokémon models natively through Cobblemon's own PosableState,
 * render context and layer pipeline, inside the current PoseStack.
 */
public final class PokemonNativeRenderer {

    private static final boolean FLIP_Z = false;

    /** Thread-locals carrying the active model id + buffer to the next render call. */
    private static final ThreadLocal<String> ACTIVE_MODEL_ID = new ThreadLocal<>();
    private static final ThreadLocal<MultiBufferSource> ACTIVE_BUFFER = new ThreadLocal<>();

    private PokemonNativeRenderer() {}

    /** Records which model the next render call belongs to. */
    public static void markActive(String modelId, MultiBufferSource buffer) {
        // Pairs with renderIfActive on the same thread. The values stay set until that call reads
        // and clears them.
        ACTIVE_MODEL_ID.set(modelId);
        ACTIVE_BUFFER.set(buffer);
    }

    /**
     * Renders the active Pokémon natively, falling back to the given model on failure.
     *
     * @param fallbackBuffer the buffer the fallback model is rendered with
     * @return true if this part was fully handled here.
     */
    public static boolean renderIfActive(PoseStack poseStack,
                                         Model fallbackModel,
                                         VertexConsumer fallbackBuffer,
                                         int light, int overlay) {
        String modelId = ACTIVE_MODEL_ID.get();
        MultiBufferSource buffer = ACTIVE_BUFFER.get();
        // Cleared before any check, so a stale id never carries over into a later, unrelated
        // render, even when this call returns false.
        ACTIVE_MODEL_ID.remove();
        ACTIVE_BUFFER.remove();

        // Returning false leaves rendering to the caller.
        if (modelId == null || buffer == null) return false;

        DollModelInjector.PokemonModelKey key = DollModelInjector.POKEMON_SPECIES.get(modelId);
        if (key == null) return false;

        try {
            if (render(key, poseStack, buffer, light, overlay, fallbackModel, fallbackBuffer)) {
                return true;
            }
        } catch (Throwable t) {
            bradero.LOGGER.warn("Native Pokémon render failed for '{}' - using fallback model", modelId, t);
        }

        // ── Fallback: render the original part in the current pose ──
        fallbackModel.renderToBuffer(poseStack, fallbackBuffer, light, overlay, -1);
        // Also returns true after the fallback, so the caller must not render this part a second
        // time.
        return true;
    }

    /**
     * Build + render the Pokémon entirely inside the current PoseStack.
     */
    private static boolean render(DollModelInjector.PokemonModelKey key,
                                  PoseStack poseStack,
                                  MultiBufferSource bufferSource,
                                  int light, int overlay,
                                  Model fallbackModel,
                                  VertexConsumer fallbackBuffer) {
        ResourceLocation speciesRl = key.species;
        Set<String> aspects = key.aspects;
        float scale = key.scale;

        // ── 1. Build a dedicated PosableState for this render ──
        PosableState state = new FloatingState();
        // A fresh state on every call keeps aspects and pose from carrying over between renders.
        state.setCurrentAspects(aspects);

        // ── 2. Get the PosableModel ──
        PosableModel model = VaryingModelRepository.INSTANCE.getPoser(speciesRl, state);
        if (model == null) {
            // Try again without aspects as a fallback
            if (!aspects.isEmpty()) {
                // Retried with no aspects only when some were given; with none there is nothing
                // different to try.
                state.setCurrentAspects(Collections.emptySet());
                model = VaryingModelRepository.INSTANCE.getPoser(speciesRl, state);
            }
        }
        if (model == null) return false;

        // ── 3. Context ──
        RenderContext context = new RenderContext();
        model.setContext(context);
        context.put(RenderContext.Companion.getSPECIES(), speciesRl);
        // Aspects are read back from the state, so after the retry they are the empty set that was
        // actually used.
        context.put(RenderContext.Companion.getASPECTS(), state.getCurrentAspects());
        context.put(RenderContext.Companion.getPOSABLE_STATE(), state);

        // ── 4. Pose ──
        state.setCurrentModel(model);
        state.setPoseToFirstSuitable(PoseType.STAND);
        model.applyAnimations(null, state, 0F, 0F, 0F, 0F, 0F);

        // ── 5. Render inside the current transform space ──
        poseStack.pushPose();
        try {
            poseStack.scale(scale, scale, scale);
            // The offset is divided by scale so the lift stays 1.5 in the unscaled space. For
            // example, scale 0.5 gives a translate of 3.0, and 3.0 × 0.5 = 1.5.
            poseStack.translate(0.0F, DollCullHelper.FEET_LOCAL_Y / scale, 0.0F);

            ResourceLocation texture = VaryingModelRepository.INSTANCE.getTexture(speciesRl, state);
            VertexConsumer baseBuffer = bufferSource.getBuffer(RenderType.entityCutout(texture));

            model.setLayerContext(bufferSource, state, VaryingModelRepository.INSTANCE.getLayers(speciesRl, state));
            try {
                model.render(context, poseStack, baseBuffer, light, OverlayTexture.NO_OVERLAY, -1);
            } finally {
                // Reset even when render throws, so the layer context never outlives this call.
                model.resetLayerContext();
            }

            // Only reached when render completes without throwing.
            model.setDefault();
            return true;
        } finally {
            poseStack.popPose();
        }
    }
}

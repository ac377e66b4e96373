package com.bradero.examplemod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * 인형 렌더링 헬퍼:
 * {@link #renderType}로 culling 여부에 따른 cutout RenderType을 선택하고,
 * {@link #scaleForCurrentDoll}로 인형 모델 스케일을 발밑 기준으로 적용한다.
 */
public final class DollCullHelper {
    /**
     * 현재 렌더 중인 인형의 텍스처. {@link #renderType}에서 설정되고
     * {@link #scaleForCurrentDoll}에서 읽은 뒤 제거된다.
     */
    private static final ThreadLocal<ResourceLocation> CURRENT_TEXTURE = new ThreadLocal<>();

    /**
     * Static helper; not instantiated.
     */
    private DollCullHelper() {}

    /**
     * 스케일이 등록된 텍스처는 culling이 켜진 cutout, 나머지는 culling이 꺼진 cutout RenderType.
     */
    public static RenderType renderType(ResourceLocation texture) {
        // The texture is kept per thread for the next scaleForCurrentDoll call, so both calls must
        // run on the same thread for the same doll.
        CURRENT_TEXTURE.set(texture);
        // Dolls with a registered scale get back-face culling; all others render without it.
        if (DollModelInjector.DOLL_SCALES.containsKey(texture)) {
        	return RenderType.entityCutout(texture);
        }
        return RenderType.entityCutoutNoCull(texture);
    }

    /**
     * 모델 좌표계의 발밑 높이. 스케일 후에도 이 높이가 같은 위치에 남도록 보정하는 데 쓰인다.
     */
    static final float FEET_LOCAL_Y = 1.5F;

    /**
     * 현재 인형 텍스처의 스케일을 적용하고, {@link #FEET_LOCAL_Y}가 제자리에 남도록 평행 이동한다.
     */
    public static void scaleForCurrentDoll(PoseStack poseStack, Model model) {
        ResourceLocation texture = CURRENT_TEXTURE.get();
        // Cleared at once so the next doll never reuses this texture; a second call without
        // renderType sees null.
        CURRENT_TEXTURE.remove();
        if (texture == null) return;
        float scale = DollModelInjector.renderScaleFor(texture);
        // A scale of exactly 1 leaves the pose untouched.
        if (scale == 1.0F) return;

        // Example: scale 2 translates by -0.75. The feet at 1.5 move to 0.75, and the scale of 2
        // brings them back to 1.5.
        poseStack.scale(scale, scale, scale);
        // scale * (FEET + FEET * (1/scale - 1)) == FEET → 발밑 높이 유지.
        poseStack.translate(0.0F, FEET_LOCAL_Y * (1.0F / scale - 1.0F), 0.0F);
    }

    /**
     * What the doll renderers draw in place of the baked model: the Pokémon through Cobblemon's own
     * model, else the baked model scaled about its feet. The native path scales by itself.
     */
    public static void renderDoll(PoseStack poseStack, Model model, VertexConsumer buffer, int light, int overlay,
            int color) {
        if (!PokemonNativeRenderer.renderIfActive(poseStack, model, buffer, light, overlay)) {
            scaleForCurrentDoll(poseStack, model);
            model.renderToBuffer(poseStack, buffer, light, overlay, color);
        }
    }
}

// Stand-in for Minecraft's RenderType: how a texture is drawn, with or without back-face culling.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** How a texture is drawn. */
public record RenderType(String name, ResourceLocation texture, boolean cull) {
    public static RenderType entityCutout(ResourceLocation texture) {
        return new RenderType("entity_cutout", texture, true);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture, false);
    }
}

/*
 * Tests the client draw path the mixins share. DollCullHelper picks culling per texture and scales
 * injected dolls about their feet. PokemonNativeRenderer draws a marked species through
 * Cobblemon's model once, and otherwise returns false so the caller draws normally. The mixin
 * config is checked to name one mixin for each of the three doll renderers. A buffer source that
 * records the render types requested and a model that counts its draws let the tests observe these
 * calls.
 */
package com.bradero.examplemod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradero.examplemod.Game;
import com.github.ysbbbbbb.kaleidoscopedoll.client.custom.CustomDollLoader;
import com.github.ysbbbbbb.kaleidoscopedoll.client.render.CustomDollItemRender;
import com.github.ysbbbbbb.kaleidoscopedoll.client.render.CustomDollRender;
import com.github.ysbbbbbb.kaleidoscopedoll.client.render.DollEntityRender;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

class RenderTest {
    private final List<RenderType> requested = new ArrayList<>();
    /**
     * Records each render type requested and returns a vertex consumer with no overrides.
     */
    private final MultiBufferSource buffers = type -> {
        requested.add(type);
        return new VertexConsumer() {};
    };
    private int fallbackDraws;
    /**
     * Counts draws, which shows when rendering used the given doll model instead of Cobblemon's.
     */
    private final Model fallback = new Model() {
        @Override
        public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int color) {
            fallbackDraws++;
        }
    };

    /**
     * Each test starts from a fresh game with the wooper model injected, so TEXTURES has an entry
     * for geometry.wooper.
     */
    RenderTest() {
        Game.fresh();
        DollModelInjector.ensure("geometry.wooper");
    }

    @Test
    void injectedDollsAreCulledAndScaledAboutTheirFeet() {
        // The base doll texture keeps no culling, while an injected Pokémon texture is culled.
        assertFalse(DollCullHelper.renderType(CustomDollLoader.TEXTURES.get("geometry.bradero_base")).cull());
        assertTrue(DollCullHelper.renderType(CustomDollLoader.TEXTURES.get("geometry.wooper")).cull());
        PoseStack pose = new PoseStack();
        // renderDoll draws the given model once, with a null buffer, under a scaled pose.
        DollCullHelper.renderDoll(pose, fallback, null, 0, 0, -1);
        assertEquals(1, fallbackDraws);
        // Height 1.5 stays put while 2.5 maps to 2.7: with pivot 1.5 and scale s, 1.5 + s(2.5 -
        // 1.5) = 2.7 gives s = 1.2, the same scale the scan records.
        assertEquals(1.5f, pose.last().pose().transformPosition(new Vector3f(0, 1.5f, 0)).y, 1e-5f);
        assertEquals(2.7f, pose.last().pose().transformPosition(new Vector3f(0, 2.5f, 0)).y, 1e-5f);
    }

    @Test
    void nativeRendererDrawsInjectedSpeciesElseTheFallbackModel() {
        // Nothing is marked yet, so renderIfActive returns false and leaves drawing to the caller.
        assertFalse(PokemonNativeRenderer.renderIfActive(new PoseStack(), fallback, null, 0, 0));

        // After wooper is marked, the next draw asks for a cutout type on the species texture and
        // never touches the fallback model.
        PokemonNativeRenderer.markActive("geometry.wooper", buffers);
        assertTrue(PokemonNativeRenderer.renderIfActive(new PoseStack(), fallback, null, 0, 0));
        assertEquals(List.of(RenderType.entityCutout(
                ResourceLocation.parse("cobblemon:textures/pokemon/0194_wooper/wooper.png"))), requested);
        assertEquals(0, fallbackDraws);
        // One draw consumes the mark, so a second call returns false.
        assertFalse(PokemonNativeRenderer.renderIfActive(new PoseStack(), fallback, null, 0, 0));

        // bar-form has an injected model, yet renderIfActive returns true after drawing the
        // fallback model once.
        DollModelInjector.ensure("geometry.foo.bar-form");
        PokemonNativeRenderer.markActive("geometry.foo.bar-form", buffers);
        assertTrue(PokemonNativeRenderer.renderIfActive(new PoseStack(), fallback, null, 0, 0));
        assertEquals(1, fallbackDraws);
    }

    @Test
    void mixinConfigNamesAMixinForEachDollRenderer() throws IOException {
        ClassLoader loader = RenderTest.class.getClassLoader();
        JsonObject config;
        // Loads the mixin config from the classpath; its client array holds class names relative
        // to its package field.
        try (InputStream in = loader.getResourceAsStream("bradero.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Set<String> targets = new HashSet<>();
        for (JsonElement name : config.getAsJsonArray("client")) {
            String file = config.get("package").getAsString().replace('.', '/') + "/" + name.getAsString() + ".class";
            try (InputStream in = loader.getResourceAsStream(file)) {
                // SKIP_CODE skips method bodies, and the visitor collects only the class names
                // given in each Mixin annotation.
                new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public AnnotationVisitor visitArray(String attribute) {
                                return this;
                            }

                            @Override
                            public void visit(String attribute, Object value) {
                                // Each element is a Type, and getClassName gives its dotted name
                                // for comparison with Class.getName.
                                targets.add(((Type) value).getClassName());
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        // Exactly the three doll renderers must be targeted, with none missing and none extra.
        assertEquals(Set.of(CustomDollRender.class.getName(), CustomDollItemRender.class.getName(),
                DollEntityRender.class.getName()), targets);
    }
}

/*
 * Exercises SizeConfig through real config reloads. Each test writes bradero-sizes.toml, reloads
 * it, then checks the parsed sizes, the scale chosen for a species and height, or the scales
 * injected into dolls. After each test the shipped sizes are written back.
 */
package com.bradero.examplemod.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bradero.examplemod.Game;
import com.bradero.examplemod.client.DollModelInjector;
import com.github.ysbbbbbb.kaleidoscopedoll.client.custom.CustomDollLoader;

import java.io.IOException;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SizeConfigTest {
    /**
     * The file must be written before reloadConfigs, because the reload reads whatever is on disk
     * at that moment.
     */
    private static void configure(String toml) throws IOException {
        Game.write("config/bradero-sizes.toml", toml);
        Game.GAME.reloadConfigs();
    }

    /**
     * Every test shares the one config file, so it is reset to Game.SIZES after each test;
     * otherwise later tests would see this test's values.
     */
    @AfterEach
    void restore() throws IOException {
        configure(Game.SIZES);
    }

    @Test
    void sizesWinThenAutoScaleThenDefaultAllRoundedUp() throws IOException {
        configure("""
                defaultScale = 0.544
                giantMultiplier = 2.0
                sizes = ["wooper = 0.7", "Bad=1", "zero=0"]
                heightClampMax = 2.5
                """);
        // Only "wooper" survives parsing, with the spaces around "=" trimmed; the entries "Bad=1"
        // and "zero=0" are dropped.
        assertEquals(Map.of("wooper", 0.7), SizeConfig.parseSizes());
        // The lookup ignores case, and an explicit size beats the height-based scale.
        assertEquals(0.7, SizeConfig.scaleFor("Wooper", 0.2));
        // With height 0.2 the result is capped at heightClampMax, 2.5. Height 100 bottoms out at
        // 0.3, and height 2.4 gives 0.5.
        assertEquals(2.5, SizeConfig.scaleFor("other", 0.2));
        assertEquals(0.3, SizeConfig.scaleFor("other", 100));
        assertEquals(0.5, SizeConfig.scaleFor("other", 2.4));
        // With no height the default applies, and 0.544 is rounded up to 0.6.
        assertEquals(0.6, SizeConfig.scaleFor("zero"));
        // The giant scale is the rounded base scale times giantMultiplier: 0.6 × 2.0 = 1.2 here,
        // and wooper's 0.7 × 2.0 = 1.4 below.
        assertEquals(1.2, SizeConfig.giantScaleFor("other"));
        assertEquals(1.4, SizeConfig.giantScaleFor("wooper", 0.2));
    }

    @Test
    void valuesOutOfRangeFallBackToDefaultsAndAutoScaleCanBeOff() throws IOException {
        configure("""
                defaultScale = 50.0
                autoScaleByHeight = false
                """);
        // defaultScale 50.0 is out of range and falls back to the default. Because
        // autoScaleByHeight is off, the 0.2 height is ignored, so the result is 1.0.
        assertEquals(1.0, SizeConfig.scaleFor("other", 0.2));
    }

    @Test
    void reloadReinjectsDollsAtTheNewScale() throws IOException {
        Game.fresh();
        configure("sizes = [\"wooper=0.7\"]\n");
        // The scan finds dolls through the player's inventory and records a float scale for each
        // doll's texture.
        Game.GAME.player.getInventory().add(Game.doll("geometry.wooper"));
        Game.scan();
        ResourceLocation texture = CustomDollLoader.TEXTURES.get("geometry.wooper");
        assertEquals(0.7f, DollModelInjector.DOLL_SCALES.get(texture));

        configure("sizes = [\"wooper=1.5\"]\n");
        // Reloading the config drops the injected scale. The new value 1.5 appears only after the
        // next scan.
        assertNull(DollModelInjector.DOLL_SCALES.get(texture));
        Game.scan();
        assertEquals(1.5f, DollModelInjector.DOLL_SCALES.get(texture));
    }
}

/*
 * Checks how CobblemonResources turns a species name into model assets. It covers the lookup
 * itself, an unknown name, the fallback geometry and texture, and a missing texture. It also
 * checks that a resource pack's copy of a file is read ahead of other sources.
 */
package com.bradero.examplemod.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradero.examplemod.Game;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class CobblemonResourcesTest {
    private static String read(InputStream in) throws IOException {
        // try (in) closes the caller's stream even when reading throws.
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void findsSpeciesAssetsWithTheirFallbacksPacksFirst() throws IOException {
        Game.fresh();
        // The capitalized "Wooper" still resolves, so the lookup ignores case; the asset names the
        // folder 0194_wooper and the file name wooper.
        assertEquals(new CobblemonResources.SpeciesAsset("cobblemon", "0194_wooper", "wooper"),
                CobblemonResources.find("Wooper"));
        // An unknown name gives null rather than an exception.
        assertNull(CobblemonResources.find("missingno"));

        CobblemonResources.SpeciesAsset numb = CobblemonResources.find("numb");
        // numb's geometry is still found through a fallback, and its content holds a "male" key.
        assertTrue(read(CobblemonResources.openGeo(numb)).contains("\"male\""));
        assertNotNull(CobblemonResources.openTexture(numb));
        // A species that has no texture file gives null from openTexture instead of throwing.
        assertNull(CobblemonResources.openTexture(CobblemonResources.find("bare")));

        // precedence.txt exists in more than one source; reading "pack" shows the resource pack's
        // copy is taken first.
        assertEquals("pack", read(CobblemonResources.open("assets/cobblemon/precedence.txt")));
    }
}

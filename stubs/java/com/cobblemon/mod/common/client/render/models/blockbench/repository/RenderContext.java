// Stand-in for Cobblemon's RenderContext: typed values handed to a model's render.
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** Typed values handed to a model's render. */
public class RenderContext {
    public static final Companion Companion = new Companion();

    private final Map<Key<?>, Object> values = new HashMap<>();

    public <T> void put(Key<T> key, T value) {
        values.put(key, value);
    }

    /** A typed key. */
    public static final class Key<T> {}

    /** The keys Cobblemon's models read. */
    public static final class Companion {
        private static final Key<ResourceLocation> SPECIES = new Key<>();
        private static final Key<Set<String>> ASPECTS = new Key<>();
        private static final Key<PosableState> POSABLE_STATE = new Key<>();

        public Key<ResourceLocation> getSPECIES() {
            return SPECIES;
        }

        public Key<Set<String>> getASPECTS() {
            return ASPECTS;
        }

        public Key<PosableState> getPOSABLE_STATE() {
            return POSABLE_STATE;
        }
    }
}

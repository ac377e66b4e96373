/*
 * Holds the species id and aspects of the party Pokémon in the client's currently selected slot.
 * update reads them from Cobblemon's client storage, and the getters serve the stored values until
 * the next successful update or clear.
 */
package com.bradero.examplemod.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;

/**
 * Caches the currently selected party Pokémon's species ID and aspects
 * from Cobblemon's client-side party data.
 */
public final class SelectedPokemonCache {

    private SelectedPokemonCache() {}

    /**
     * Null before any successful update and after clear.
     */
    private static volatile String lastSelectedSpeciesId;
    private static volatile Set<String> lastSelectedAspects = Collections.emptySet();

    /**
     * Returns early and keeps the previous values when there is no player or party, the selected
     * slot is out of range, or the slot is empty; any exception is swallowed with the same result.
     * The id is the lowercased path of the species identifier, without its namespace. Aspects are
     * copied into an unmodifiable insertion-ordered set, so later changes to the Pokémon's own set
     * do not show through.
     */
    public static void update() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        try {
            ClientStorageManager storage = CobblemonClient.INSTANCE.getStorage();
            ClientParty party = storage.getParty();
            if (party == null) return;

            int selected = storage.getSelectedSlot();
            List<Pokemon> slots = party.getSlots();
            if (selected < 0 || selected >= slots.size()) return;

            Pokemon pokemon = slots.get(selected);
            if (pokemon != null && pokemon.getSpecies() != null) {
                lastSelectedSpeciesId = pokemon.getSpecies().getResourceIdentifier().getPath().toLowerCase(Locale.ROOT);
                Set<String> aspects = pokemon.getAspects();
                lastSelectedAspects = aspects != null
                        ? Collections.unmodifiableSet(new LinkedHashSet<>(aspects))
                        : Collections.emptySet();
            }
        } catch (Throwable ignored) {
        }
    }

    public static String getSelectedSpeciesId() {
        return lastSelectedSpeciesId;
    }

    public static Set<String> getSelectedAspects() {
        return lastSelectedAspects;
    }

    public static void clear() {
        lastSelectedSpeciesId = null;
        lastSelectedAspects = Collections.emptySet();
    }
}

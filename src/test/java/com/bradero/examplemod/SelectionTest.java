/*
 * Tests that SelectedPokemonCache follows the client party's selected slot, checked after a tick,
 * and is cleared when the player leaves the world. It also checks that a conversion after
 * rejoining with an empty party reports that no Pokémon is selected.
 */
package com.bradero.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bradero.examplemod.client.SelectedPokemonCache;
import com.cobblemon.mod.common.client.CobblemonClient;

import java.util.List;
import java.util.Set;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;

class SelectionTest {
    private final StandInLoader game = Game.fresh();

    /**
     * Ticks once after setting the slot, so each cache check below sees the new selection.
     */
    private static void select(int slot) {
        CobblemonClient.INSTANCE.getStorage().setSelectedSlot(slot);
        Game.GAME.tick();
    }

    @Test
    void cacheFollowsTheSelectedSlotUntilLogout() {
        Game.party("wooper", "shiny");
        Game.party("foo");
        select(0);
        assertEquals("wooper", SelectedPokemonCache.getSelectedSpeciesId());
        assertEquals(Set.of("shiny"), SelectedPokemonCache.getSelectedAspects());
        select(1);
        assertEquals("foo", SelectedPokemonCache.getSelectedSpeciesId());
        // Slot 7 lies past the two-member party, so the cache keeps the last valid species.
        select(7);
        assertEquals("foo", SelectedPokemonCache.getSelectedSpeciesId());
        // Leaving the world resets the cached species to null.
        game.leaveWorld();
        assertNull(SelectedPokemonCache.getSelectedSpeciesId());
    }

    @Test
    void conversionAfterLogoutWithAnEmptyPartyShowsNoPokemon() {
        Game.party("wooper");
        select(0);
        // Logout clears the cache and fresh empties the party, so the wooper selected earlier
        // cannot be converted.
        game.leaveWorld();
        Game.fresh();
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(bradero.DEFAULT_MODEL_ITEM.get()));
        Game.charge();
        assertEquals(List.of("No Pokémon selected in your party"),
                game.player.messages.stream().map(m -> m.getString()).toList());
    }
}

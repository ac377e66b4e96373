/*
 * Tests the charge-to-convert flow end to end. Each test starts from Game.fresh, fills the client
 * party, puts a conversion item in the main hand and charges it through Game.charge. It then
 * checks the sounds, messages, the held stack and where the resulting doll ends up. The cases
 * cover a normal and a giant conversion, an empty party, server-side rejection, a full inventory
 * and the tooltip.
 */
package com.bradero.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradero.examplemod.item.DefaultModelItem;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.ysbbbbbb.kaleidoscopedoll.item.CustomDollItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;

class ConversionTest {
    /**
     * JUnit builds a new instance for each test method, so this initializer resets the shared game
     * before every test.
     */
    private final StandInLoader game = Game.fresh();

    private void hold(Item item, int count) {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    /**
     * Keeps only stacks that carry a doll model id, so empty slots and conversion items drop out.
     */
    private List<String> dollsInInventory() {
        return game.player.getInventory().items.stream().map(CustomDollItem::getModelId)
                .filter(id -> id != null).toList();
    }

    @Test
    void chargingConvertsTheSelectedPokemonIntoADoll() {
        Game.party("wooper", "shiny", "alpha");
        hold(bradero.DEFAULT_MODEL_ITEM.get(), 2);

        // The use ends by itself after 33 ticks of charging.
        assertEquals(33, Game.charge());

        // Three chimes play on the client, with the number after each id rising from 0.8 to 1.175
        // to 1.55.
        assertEquals(List.of("minecraft:block.amethyst_block.chime 0.8", "minecraft:block.note_block.chime 1.175",
                "minecraft:block.note_block.chime 1.55"), game.clientLevel.playedSounds);
        // One of the two held items is consumed by the conversion.
        assertEquals(1, game.player.getMainHandItem().getCount());
        // The model id lists the aspects as alpha then shiny, which is not the order they were
        // added in.
        assertEquals(List.of("geometry.wooper.alpha.shiny"), dollsInInventory());
        // The success message goes to the server player in green, and the level-up sound plays on
        // the server level.
        Component message = game.serverPlayer.messages.get(0);
        assertEquals("Your wooper became a doll!", message.getString());
        assertEquals(ChatFormatting.GREEN, message.getStyle());
        assertEquals(List.of("minecraft:entity.player.levelup 1.5"), game.serverLevel.playedSounds);
    }

    @Test
    void giantItemGivesAGiantDoll() {
        Game.party("wooper");
        hold(bradero.DEFAULT_MODEL_GIANT_ITEM.get(), 1);
        Game.charge();
        // The giant item yields the species id with _giant appended.
        assertEquals(List.of("geometry.wooper_giant"), dollsInInventory());
        // The single held giant item is used up, so the doll is the only stack left.
        assertEquals(1, game.player.getInventory().items.stream().filter(s -> !s.isEmpty()).count());
    }

    @Test
    void emptyPartyShowsNoPokemonAndSendsNothing() {
        // Nothing is added to the party, so the use ends with a red client-side notice, the item
        // kept and no message on the server player.
        hold(bradero.DEFAULT_MODEL_ITEM.get(), 1);
        Game.charge();
        Component message = game.player.messages.get(0);
        assertEquals("No Pokémon selected in your party", message.getString());
        assertEquals(ChatFormatting.RED, message.getStyle());
        assertEquals(1, game.player.getMainHandItem().getCount());
        assertTrue(game.serverPlayer.messages.isEmpty());
    }

    @Test
    void serverIgnoresUnknownSpeciesAndEmptyHands() {
        // A party member whose species id is not registered: the charge completes but the held
        // item is not consumed.
        CobblemonClient.INSTANCE.getStorage().getParty().getSlots().add(new Pokemon(
                new Species(ResourceLocation.fromNamespaceAndPath("cobblemon", "missingno"), 0), Set.of()));
        hold(bradero.DEFAULT_MODEL_ITEM.get(), 1);
        Game.charge();
        assertEquals(1, game.player.getMainHandItem().getCount());

        // Calls the server handler directly with a known species but nothing in the inventory,
        // which yields neither a doll nor a message.
        game.player.getInventory().clearContent();
        DefaultModelItem.handleConvertRequest(game.serverPlayer, "wooper", false, "");
        assertEquals(List.of(), dollsInInventory());
        assertTrue(game.serverPlayer.messages.isEmpty());
    }

    @Test
    void dollIsDroppedWhenTheInventoryIsFull() {
        Game.party("wooper");
        // Every main slot is filled, and hold then overwrites the selected slot; one item remains
        // there after the use, so no slot is free for the doll.
        game.player.getInventory().items.replaceAll(s -> new ItemStack(bradero.DEFAULT_MODEL_GIANT_ITEM.get()));
        hold(bradero.DEFAULT_MODEL_ITEM.get(), 2);
        Game.charge();
        List<String> dropped = new ArrayList<>();
        // Game.fresh removed all client entities, so each one here is cast to ItemEntity and only
        // the dropped doll should be present.
        game.clientLevel.entitiesForRendering().forEach(e -> dropped.add(CustomDollItem.getModelId(((ItemEntity) e).getItem())));
        assertEquals(List.of("geometry.wooper"), dropped);
    }

    @Test
    void tooltipExplainsTheItem() {
        List<Component> tooltip = new ArrayList<>();
        ItemStack stack = new ItemStack(bradero.DEFAULT_MODEL_ITEM.get());
        // The first tooltip line is gray text describing how to use the item.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        assertEquals("Hold right-click to turn your selected party Pokémon into a doll", tooltip.get(0).getString());
        assertEquals(ChatFormatting.GRAY, tooltip.get(0).getStyle());
    }
}

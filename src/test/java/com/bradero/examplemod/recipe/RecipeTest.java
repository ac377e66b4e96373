/*
 * Tests DollConversionRecipe, which turns a single wooper doll into its shiny version. The recipe
 * is loaded from data packs and must match and assemble correctly, both as loaded and after a
 * round trip through its network codec. The JSON codec must also reject a recipe that has no
 * result.
 */
package com.bradero.examplemod.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradero.examplemod.Game;
import com.bradero.examplemod.bradero;
import com.github.ysbbbbbb.kaleidoscopedoll.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopedoll.item.CustomDollItem;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;

import org.junit.jupiter.api.Test;

class RecipeTest {
    private static CraftingInput grid(ItemStack first, ItemStack second) {
        // The grid is two wide and one high, so every case fills exactly two slots, with empty
        // stacks as blanks.
        return CraftingInput.of(2, 1, List.of(first, second));
    }

    /**
     * Both the loaded and the decoded recipe run these same checks, so any field lost in the codec
     * shows up as a failed check.
     */
    private static void assertConvertsOneWooperDoll(DollConversionRecipe recipe) {
        // assemble and matches receive null for the registries and the level, so the recipe must
        // not rely on them.
        ItemStack result = recipe.assemble(grid(ItemStack.EMPTY, Game.doll("geometry.wooper")), null);
        assertEquals(ModItems.CUSTOM_DOLL.get(), result.getItem());
        // The input model id "geometry.wooper" becomes "geometry.wooper.shiny" on the result.
        assertEquals("geometry.wooper.shiny", CustomDollItem.getModelId(result));
        assertTrue(recipe.matches(grid(ItemStack.EMPTY, Game.doll("geometry.wooper")), null));
        // Each case below must fail: another model, a doll stack with no model id, two woopers, an
        // empty grid, or a different item.
        assertFalse(recipe.matches(grid(Game.doll("geometry.other"), ItemStack.EMPTY), null));
        assertFalse(recipe.matches(grid(new ItemStack(ModItems.CUSTOM_DOLL.get()), ItemStack.EMPTY), null));
        assertFalse(recipe.matches(grid(Game.doll("geometry.wooper"), Game.doll("geometry.wooper")), null));
        assertFalse(recipe.matches(grid(ItemStack.EMPTY, ItemStack.EMPTY), null));
        assertFalse(recipe.matches(grid(new ItemStack(bradero.DEFAULT_MODEL_ITEM.get()), ItemStack.EMPTY), null));
    }

    @Test
    void dataPackRecipeConvertsOneMatchingDollAndTravelsToClients() throws Exception {
        Game.fresh();
        DollConversionRecipe recipe = (DollConversionRecipe) Game.GAME.loadRecipes()
                .get(ResourceLocation.parse("bradero:recipe/wooper_to_shiny.json"));
        assertEquals(CraftingBookCategory.MISC, recipe.category());
        assertConvertsOneWooperDoll(recipe);

        StreamCodec<RegistryFriendlyByteBuf, DollConversionRecipe> codec =
                ((DollConversionRecipeSerializer) recipe.getSerializer()).streamCodec();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        // The recipe is encoded, then decoded from a copy of the written buffer, as when it is
        // sent to a client; the decoded recipe must pass the same checks.
        codec.encode(buf, recipe);
        assertConvertsOneWooperDoll(codec.decode(RegistryFriendlyByteBuf.copyOf(buf)));
    }

    @Test
    void recipeWithoutItsResultIsRejected() {
        // JSON with only a "from" ingredient and no result must fail with IllegalArgumentException
        // rather than yield a recipe.
        assertThrows(IllegalArgumentException.class, () -> DollConversionRecipeSerializer.CODEC.decode(
                JsonParser.parseString("{\"from\": {\"item\": \"kaleidoscope_doll:custom_doll\"}}").getAsJsonObject()));
    }
}

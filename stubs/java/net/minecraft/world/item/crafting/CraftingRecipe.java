// Stand-in for Minecraft's CraftingRecipe: a recipe of the crafting grid.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A recipe of the crafting grid. */
public interface CraftingRecipe {
    boolean matches(CraftingInput input, Level level);

    ItemStack assemble(CraftingInput input, HolderLookup.Provider registries);

    ItemStack getResultItem(HolderLookup.Provider registries);

    boolean canCraftInDimensions(int width, int height);

    NonNullList<Ingredient> getIngredients();

    RecipeSerializer<?> getSerializer();
}

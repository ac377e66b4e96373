/*
 * Defines a crafting recipe that accepts exactly one filled grid slot holding an item the
 * ingredient accepts, and yields a new stack of the output item stamped with a model id. When
 * matchModel is non-empty, the input stack's model id must also equal it. The serializer builds
 * instances, matches() decides whether the grid qualifies, and assemble() and getResultItem() each
 * build a fresh result through makeResult().
 */
package com.bradero.examplemod.recipe;

import com.github.ysbbbbbb.kaleidoscopedoll.item.CustomDollItem;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

/**
 * Simple recipe: a single input item → output item with custom modelId.
 * Supports "from" to be a tag or specific item, with optional "matchModel" filter.
 */
public class DollConversionRecipe implements CraftingRecipe {

    private final Ingredient input;
    private final ResourceLocation output;
    private final String model;
    private final CraftingBookCategory category;
    private final String matchModel; // if set, only match dolls with this model

    /**
     * An empty string means unset for both model and matchModel; matchModel must not be null,
     * because matches() calls isEmpty() on it.
     */
    public DollConversionRecipe(Ingredient input, ResourceLocation output, String model, CraftingBookCategory category, String matchModel) {
        this.input = input;
        this.output = output;
        this.model = model;
        this.category = category;
        this.matchModel = matchModel;
    }

    public Ingredient input() { return input; }
    public ResourceLocation output() { return output; }
    public String model() { return model; }
    public String matchModel() { return matchModel; }
    public CraftingBookCategory category() { return category; }

    /**
     * Builds a one-item stack of the registered output item, writing the model id only when model
     * is non-empty, so an empty model leaves the item's own default.
     */
    private ItemStack makeResult() {
        Item item = BuiltInRegistries.ITEM.get(output);
        ItemStack stack = new ItemStack(item);
        if (model != null && !model.isEmpty()) {
            CustomDollItem.setModelId(stack, model);
        }
        return stack;
    }

    @Override
    public boolean matches(CraftingInput craftingInput, Level level) {
        // Any non-empty slot that fails the ingredient rejects the whole grid at once; found keeps
        // the last accepted stack, which is the only one once the count check below passes.
        int filled = 0;
        ItemStack found = ItemStack.EMPTY;
        for (int i = 0; i < craftingInput.size(); i++) {
            ItemStack stack = craftingInput.getItem(i);
            if (!stack.isEmpty()) {
                if (!input.test(stack)) return false;
                found = stack;
                filled++;
            }
        }
        // An empty grid (0) and two accepted dolls (2) are both rejected, so exactly one input is
        // consumed per craft.
        if (filled != 1) return false;

        // If matchModel is set, only match dolls with that exact modelId
        if (!matchModel.isEmpty()) {
            String dollModel = CustomDollItem.getModelId(found);
            // With a filter set, a doll that has no model id never matches.
            if (dollModel == null || !dollModel.equals(matchModel)) return false;
        }

        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput craftingInput, HolderLookup.Provider registries) {
        return makeResult();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return makeResult();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Any grid size works because the recipe needs only one slot.
        return true;
    }

    @Override
    public net.minecraft.core.NonNullList<Ingredient> getIngredients() {
        // Exposes the single input so the recipe can be displayed with its one ingredient.
        net.minecraft.core.NonNullList<Ingredient> list = net.minecraft.core.NonNullList.create();
        list.add(input);
        return list;
    }

    @Override
    public net.minecraft.world.item.crafting.RecipeSerializer<?> getSerializer() {
        return ModRecipes.DOLL_CONVERSION.get();
    }
}

/*
 * Reads and writes DollConversionRecipe in two forms: data-pack JSON through the map codec, and
 * network bytes through the stream codec. Inside the recipe, an absent model or matchModel is
 * stored as an empty string. The JSON getters turn an empty string back into a missing field,
 * while the stream codec sends the empty string as it is.
 */
package com.bradero.examplemod.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class DollConversionRecipeSerializer implements RecipeSerializer<DollConversionRecipe> {

    /**
     * JSON keys are "from" (ingredient), "to" (item id), optional "model", "category" defaulting
     * to MISC, and optional "matchModel"; for example, a file with only "from" and "to" yields
     * model "", category MISC and matchModel "", which matches any accepted doll.
     */
    public static final MapCodec<DollConversionRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Ingredient.CODEC.fieldOf("from").forGetter(DollConversionRecipe::input),
            ResourceLocation.CODEC.fieldOf("to").forGetter(DollConversionRecipe::output),
            Codec.STRING.optionalFieldOf("model").forGetter(r -> r.model().isEmpty() ? java.util.Optional.empty() : java.util.Optional.of(r.model())),
            CraftingBookCategory.CODEC.fieldOf("category").orElse(CraftingBookCategory.MISC).forGetter(DollConversionRecipe::category),
            Codec.STRING.optionalFieldOf("matchModel").forGetter(r -> r.matchModel().isEmpty() ? java.util.Optional.empty() : java.util.Optional.of(r.matchModel()))
    ).apply(inst, (input, output, model, category, matchModel) ->
            new DollConversionRecipe(input, output, model.orElse(""), category, matchModel.orElse(""))));

    @Override
    public MapCodec<DollConversionRecipe> codec() { return CODEC; }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, DollConversionRecipe> streamCodec() {
        // Sends all five fields in constructor order, including empty strings, so client and
        // server rebuild identical recipes; a new codec object is built on each call.
        return StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, DollConversionRecipe::input,
                ResourceLocation.STREAM_CODEC, DollConversionRecipe::output,
                ByteBufCodecs.STRING_UTF8, DollConversionRecipe::model,
                CraftingBookCategory.STREAM_CODEC, DollConversionRecipe::category,
                ByteBufCodecs.STRING_UTF8, DollConversionRecipe::matchModel,
                DollConversionRecipe::new
        );
    }
}

// Stand-in for Cobblemon's VaryingModelRepository: a model for each species that has a poser file.
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/** Models and textures of the species that have a poser file. */
public class VaryingModelRepository {
    public static final VaryingModelRepository INSTANCE = new VaryingModelRepository();

    /** A model for a species with a poser file, else null. */
    public PosableModel getPoser(ResourceLocation species, PosableState state) {
        String folder = folder(species);
        if (folder == null) return null;
        ResourceLocation poser = ResourceLocation.fromNamespaceAndPath(species.getNamespace(),
                "bedrock/pokemon/posers/" + folder + "/" + species.getPath() + ".json");
        return Minecraft.getInstance().getResourceManager().getResource(poser).isPresent() ? new PosableModel() : null;
    }

    public ResourceLocation getTexture(ResourceLocation species, PosableState state) {
        return ResourceLocation.fromNamespaceAndPath(species.getNamespace(),
                "textures/pokemon/" + folder(species) + "/" + species.getPath() + ".png");
    }

    public List<?> getLayers(ResourceLocation species, PosableState state) {
        return List.of();
    }

    private static String folder(ResourceLocation species) {
        Species known = PokemonSpecies.getByName(species.getPath());
        return known == null ? null
                : String.format(Locale.ROOT, "%04d_%s", known.getNationalPokedexNumber(), species.getPath());
    }
}

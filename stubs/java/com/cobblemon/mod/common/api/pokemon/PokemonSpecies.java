// Stand-in for Cobblemon's PokemonSpecies: the species read from the data files data/<ns>/species/**/<name>.json.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/** The known species, read from the species data files of every namespace. */
public final class PokemonSpecies {
    private PokemonSpecies() {}

    /** Every species file's species; empty before the game has started. */
    public static List<Species> getSpecies() {
        List<Species> species = new ArrayList<>();
        if (Minecraft.getInstance() == null) return species;
        for (Map.Entry<ResourceLocation, Resource> file : Minecraft.getInstance().getResourceManager()
                .listResources("data", "species", ".json").entrySet()) {
            String path = file.getKey().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".json".length());
            try (Reader reader = new InputStreamReader(file.getValue().open(), StandardCharsets.UTF_8)) {
                int dex = JsonParser.parseReader(reader).getAsJsonObject().get("nationalPokedexNumber").getAsInt();
                species.add(new Species(ResourceLocation.fromNamespaceAndPath(file.getKey().getNamespace(), name), dex));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return species;
    }

    /** The species named {@code name}, or null. */
    public static Species getByName(String name) {
        return getSpecies().stream().filter(s -> s.getResourceIdentifier().getPath().equals(name))
                .findFirst().orElse(null);
    }
}

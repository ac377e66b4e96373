// Stand-in for Cobblemon's Species: a species id and its national Pokédex number.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.resources.ResourceLocation;

/** A species id and its national Pokédex number. */
public class Species {
    private final ResourceLocation resourceIdentifier;
    private final int nationalPokedexNumber;

    public Species(ResourceLocation resourceIdentifier, int nationalPokedexNumber) {
        this.resourceIdentifier = resourceIdentifier;
        this.nationalPokedexNumber = nationalPokedexNumber;
    }

    public ResourceLocation getResourceIdentifier() {
        return resourceIdentifier;
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }
}

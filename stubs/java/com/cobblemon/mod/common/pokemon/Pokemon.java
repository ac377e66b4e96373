// Stand-in for Cobblemon's Pokemon: one Pokémon's species and aspects.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;

/** One Pokémon's species and aspects. */
public class Pokemon {
    private final Species species;
    private final Set<String> aspects;

    public Pokemon(Species species, Set<String> aspects) {
        this.species = species;
        this.aspects = aspects;
    }

    public Species getSpecies() {
        return species;
    }

    public Set<String> getAspects() {
        return aspects;
    }
}

// Stand-in for Cobblemon's Species and its form data: the species id and its learnset.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.moves.Learnset;

import net.minecraft.class_2960;

public class Species {
    private final class_2960 id;
    private final Learnset moves;

    public Species(class_2960 id, Learnset moves) {
        this.id = id;
        this.moves = moves;
    }

    public class_2960 getResourceIdentifier() {
        return id;
    }

    public Learnset getMoves() {
        return moves;
    }
}

// Stand-in for Cobblemon's Learnset: egg, tutor and TM moves.
package com.cobblemon.mod.common.api.pokemon.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;

import java.util.List;

/**
 * Unlike Cobblemon's Learnset, this one holds no level-up or evolution moves, only these three
 * lists.
 */
public class Learnset {
    private final List<MoveTemplate> eggMoves;
    private final List<MoveTemplate> tutorMoves;
    private final List<MoveTemplate> tmMoves;

    public Learnset(List<MoveTemplate> eggMoves, List<MoveTemplate> tutorMoves, List<MoveTemplate> tmMoves) {
        this.eggMoves = eggMoves;
        this.tutorMoves = tutorMoves;
        this.tmMoves = tmMoves;
    }

    public List<MoveTemplate> getEggMoves() {
        return eggMoves;
    }

    public List<MoveTemplate> getTutorMoves() {
        return tutorMoves;
    }

    public List<MoveTemplate> getTmMoves() {
        return tmMoves;
    }
}

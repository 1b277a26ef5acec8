// Stand-in for Cobblemon's LearnsetQuery: LEGAL answers whether the move is in the learnset.
package com.cobblemon.mod.common.api.pokemon.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;

import java.util.stream.Stream;

public interface LearnsetQuery {
    Companion Companion = new Companion();

    boolean canLearn(MoveTemplate move, Learnset learnset);

    final class Companion {
        private static final LearnsetQuery LEGAL = (move, learnset) ->
                Stream.of(learnset.getEggMoves(), learnset.getTutorMoves(), learnset.getTmMoves())
                        .flatMap(moves -> moves.stream())
                        .anyMatch(known -> known.getName().equals(move.getName()));

        public LearnsetQuery getLEGAL() {
            return LEGAL;
        }
    }
}

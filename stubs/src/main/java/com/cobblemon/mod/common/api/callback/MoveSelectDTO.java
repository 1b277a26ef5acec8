// Stand-in for Cobblemon's MoveSelectDTO: a move entry of a move menu.
package com.cobblemon.mod.common.api.callback;

import com.cobblemon.mod.common.api.moves.Move;

public record MoveSelectDTO(Move move, boolean enabled) {
    public MoveSelectDTO(Move move) {
        this(move, true);
    }
}

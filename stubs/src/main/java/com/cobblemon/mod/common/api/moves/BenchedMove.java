// Stand-in for Cobblemon's BenchedMove: a stored move that a Pokémon knew.
package com.cobblemon.mod.common.api.moves;

public class BenchedMove {
    private final MoveTemplate moveTemplate;

    public BenchedMove(MoveTemplate moveTemplate, int ppRaisedStages) {
        this.moveTemplate = moveTemplate;
    }

    public MoveTemplate getMoveTemplate() {
        return moveTemplate;
    }
}

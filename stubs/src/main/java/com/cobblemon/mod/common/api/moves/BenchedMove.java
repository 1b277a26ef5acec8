// Stand-in for Cobblemon's BenchedMove: a stored move that a Pokémon knew.
package com.cobblemon.mod.common.api.moves;

public class BenchedMove {
    private final MoveTemplate moveTemplate;
    private final int ppRaisedStages;

    public BenchedMove(MoveTemplate moveTemplate, int ppRaisedStages) {
        this.moveTemplate = moveTemplate;
        this.ppRaisedStages = ppRaisedStages;
    }

    public MoveTemplate getMoveTemplate() {
        return moveTemplate;
    }
}

// Stand-in for Cobblemon's HiddenPowerUtil: Hidden Power's type from the lowest bit of each IV, by the games' formula.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class HiddenPowerUtil {
    private static final String[] TYPES = {"fighting", "flying", "poison", "ground", "rock", "bug", "ghost", "steel",
        "fire", "water", "grass", "electric", "psychic", "ice", "dragon", "dark"};
    // Stats in the formula's order: HP, Attack, Defence, Speed, Special Attack, Special Defence.
    private static final int[] ORDER = {0, 1, 2, 5, 3, 4};

    public static ElementalType getHiddenPowerType(Pokemon pokemon) {
        int sum = 0;
        for (int bit = 0; bit < ORDER.length; bit++) {
            sum += (pokemon.getIvs().get(ORDER[bit]) & 1) << bit;
        }
        return ElementalTypes.get(TYPES[sum * 15 / 63]);
    }
}

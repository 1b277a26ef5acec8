// Stand-in for Cobblemon's PlayerPartyStore: six slots; iteration skips the empty ones.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public class PlayerPartyStore implements Iterable<Pokemon> {
    private final Pokemon[] slots = new Pokemon[6];

    public Pokemon get(int index) {
        return index >= 0 && index < slots.length ? slots[index] : null;
    }

    public void set(int index, Pokemon pokemon) {
        slots[index] = pokemon;
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return Arrays.stream(slots).filter(Objects::nonNull).iterator();
    }
}

/*
 * Reads and writes one long value per Pokemon under a fixed key in its persistent data. Both
 * methods do nothing for a null Pokemon, and the getter then returns 0.
 */
package com.alrovia.util;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2487;

public final class PokemonDataHelper {
    private static final String LAST_TAUGHT_KEY = "alrovia_last_taught";

    private PokemonDataHelper() {}

    public static long getLastTaught(Pokemon pokemon) {
        if (pokemon == null) {
            return 0L;
        }
        class_2487 data = pokemon.getPersistentData();
        return data.method_10537(LAST_TAUGHT_KEY);
    }

    public static void setLastTaught(Pokemon pokemon, long time) {
        if (pokemon == null) {
            return;
        }
        class_2487 data = pokemon.getPersistentData();
        data.method_10544(LAST_TAUGHT_KEY, time);
        // Called after the write so the Pokemon is notified that its data changed.
        pokemon.onChange(null);
    }
}

// Stand-in for Cobblemon's PartySelectPokemonDTO: a Pokémon entry of a party menu.
package com.cobblemon.mod.common.api.callback;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_2561;

public record PartySelectPokemonDTO(Pokemon pokemon, boolean enabled, List<class_2561> hover) {
}

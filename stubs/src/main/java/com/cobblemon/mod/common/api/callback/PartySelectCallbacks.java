// Stand-in for Cobblemon's PartySelectCallbacks: opens a party menu on the player's screen.
package com.cobblemon.mod.common.api.callback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class PartySelectCallbacks {
    public static final PartySelectCallbacks INSTANCE = new PartySelectCallbacks();

    public void create(class_3222 player, class_2561 title, List<PartySelectPokemonDTO> pokemon,
                       Function1<class_3222, Unit> cancel, Function2<class_3222, Integer, Unit> picked) {
        // Lists each member as chat text "Name Lv.N", where Cobblemon shows a party screen on the
        // client.
        Menus.open(player, title,
                pokemon.stream().map(dto -> new Menus.Entry(dto.pokemon().getDisplayName(false).getString()
                        + " Lv." + dto.pokemon().getLevel(), dto.enabled(), dto.hover())).toList(),
                () -> cancel.invoke(player),
                index -> picked.invoke(player, index));
    }
}

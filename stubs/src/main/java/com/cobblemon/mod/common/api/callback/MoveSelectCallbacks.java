// Stand-in for Cobblemon's MoveSelectCallbacks: opens a move menu on the player's screen.
package com.cobblemon.mod.common.api.callback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class MoveSelectCallbacks {
    public static final MoveSelectCallbacks INSTANCE = new MoveSelectCallbacks();

    public void create(class_3222 player, class_2561 title, List<MoveSelectDTO> moves,
                       Function1<class_3222, Unit> cancel, Function3<class_3222, Integer, MoveSelectDTO, Unit> picked) {
        // Prints the menu to chat for Menus.pick, where Cobblemon opens a client selection screen
        // instead.
        Menus.open(player, title,
                moves.stream().map(dto -> new Menus.Entry(dto.move().getTemplate().getDisplayName().getString(), dto.enabled(), List.of())).toList(),
                () -> cancel.invoke(player),
                index -> picked.invoke(player, index, moves.get(index)));
    }
}

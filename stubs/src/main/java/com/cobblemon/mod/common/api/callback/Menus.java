// Stand-in for the selection screens of Cobblemon's client: one open menu per player until an entry is picked or it is closed.
package com.cobblemon.mod.common.api.callback;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntConsumer;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class Menus {
    private static final Map<UUID, Menu> OPEN = new ConcurrentHashMap<>();

    record Entry(String label, boolean enabled, List<class_2561> hover) {
    }

    private record Menu(List<Entry> entries, Runnable cancel, IntConsumer picked) {
    }

    static void open(class_3222 player, class_2561 title, List<Entry> entries, Runnable cancel, IntConsumer picked) {
        player.method_43496(class_2561.method_43470("== " + title.getString() + " =="));
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            String line = " " + (i + 1) + ". " + entry.label();
            if (!entry.enabled()) {
                line += " (disabled: " + String.join("; ", entry.hover().stream().map(class_2561::getString).toList()) + ")";
            }
            player.method_43496(class_2561.method_43470(line));
        }
        OPEN.put(player.method_5667(), new Menu(entries, cancel, picked));
    }

    public static void pick(class_3222 player, int number) {
        Menu menu = OPEN.get(player.method_5667());
        if (menu == null) {
            throw new IllegalStateException("No menu is open");
        }
        if (number < 1 || number > menu.entries().size() || !menu.entries().get(number - 1).enabled()) {
            throw new IllegalStateException("Entry " + number + " can't be picked");
        }
        OPEN.remove(player.method_5667());
        menu.picked().accept(number - 1);
    }

    public static void close(class_3222 player) {
        Menu menu = OPEN.remove(player.method_5667());
        if (menu == null) {
            throw new IllegalStateException("No menu is open");
        }
        menu.cancel().run();
    }
}

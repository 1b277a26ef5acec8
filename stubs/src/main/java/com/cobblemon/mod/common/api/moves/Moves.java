// Stand-in for Cobblemon's Moves registry: known move templates by name.
package com.cobblemon.mod.common.api.moves;

import java.util.HashMap;
import java.util.Map;

public final class Moves {
    private static final Map<String, MoveTemplate> ALL = new HashMap<>();

    public static void register(MoveTemplate template) {
        ALL.put(template.getName(), template);
    }

    public static MoveTemplate getByNameOrDummy(String name) {
        MoveTemplate template = ALL.get(name);
        return template != null ? template : MoveTemplate.Companion.dummy(name);
    }
}

// Stand-in for Cobblemon's ElementalTypes: the eighteen types; null for an unknown name.
package com.cobblemon.mod.common.api.types;

import java.util.HashMap;
import java.util.Map;

public final class ElementalTypes {
    private static final Map<String, ElementalType> ALL = new HashMap<>();

    static {
        for (String name : ("normal fire water grass electric ice fighting poison ground flying psychic bug rock ghost dragon dark steel fairy").split(" ")) {
            ALL.put(name, new ElementalType(name));
        }
    }

    public static final ElementalType NORMAL = get("normal");

    public static ElementalType get(String name) {
        return ALL.get(name);
    }
}

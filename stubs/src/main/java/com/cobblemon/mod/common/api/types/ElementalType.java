// Stand-in for Cobblemon's ElementalType: a Pokémon type by name.
package com.cobblemon.mod.common.api.types;

import net.minecraft.class_2561;

public class ElementalType {
    private final String name;

    public ElementalType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public class_2561 getDisplayName() {
        return class_2561.method_43470(Character.toUpperCase(name.charAt(0)) + name.substring(1));
    }
}

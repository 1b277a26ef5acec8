// Stand-in for Cobblemon's DamageCategory: physical, special or status.
package com.cobblemon.mod.common.api.moves.categories;

import java.util.Locale;

import net.minecraft.class_2561;

public enum DamageCategory {
    PHYSICAL, SPECIAL, STATUS;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public class_2561 getDisplayName() {
        return class_2561.method_43470(name().charAt(0) + getName().substring(1));
    }
}

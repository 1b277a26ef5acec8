// Stand-in for Cobblemon's MoveTemplate: name, display name, type, damage category, power and accuracy.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class MoveTemplate {
    public static final Companion Companion = new Companion();

    private final String name;
    private final String displayName;
    private final ElementalType elementalType;
    private final DamageCategory damageCategory;
    private final double power;
    private final double accuracy;

    public MoveTemplate(String name, String displayName, ElementalType elementalType, DamageCategory damageCategory, double power, double accuracy) {
        this.name = name;
        this.displayName = displayName;
        this.elementalType = elementalType;
        this.damageCategory = damageCategory;
        this.power = power;
        this.accuracy = accuracy;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the literal display name here, while Cobblemon returns a translatable text keyed by
     * the move name.
     */
    public class_5250 getDisplayName() {
        return class_2561.method_43470(displayName);
    }

    public Move create() {
        return new Move(this, 0);
    }

    public ElementalType getElementalType() {
        return elementalType;
    }

    public DamageCategory getDamageCategory() {
        return damageCategory;
    }

    public double getPower() {
        return power;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public static final class Companion {
        public MoveTemplate dummy(String name) {
            return new MoveTemplate(name, name, ElementalTypes.NORMAL, DamageCategory.STATUS, 0, -1);
        }
    }
}

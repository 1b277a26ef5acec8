// Stand-in for Minecraft's Items: AIR.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792(class_2960.method_12829("minecraft:air"));
}

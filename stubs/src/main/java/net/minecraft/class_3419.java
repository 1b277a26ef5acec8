// Stand-in for Minecraft's SoundCategory: a category is its name here.
package net.minecraft;

public final class class_3419 {
    public static final String field_15248 = "players";
}

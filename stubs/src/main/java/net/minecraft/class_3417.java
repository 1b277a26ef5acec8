// Stand-in for Minecraft's SoundEvents: a sound is its id here.
package net.minecraft;

public final class class_3417 {
    public static final String field_18063 = "minecraft:entity.fox.sniff";
}

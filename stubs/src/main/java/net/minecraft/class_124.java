// Stand-in for Minecraft's Formatting colours: AQUA, DARK_GRAY, GREEN, GRAY.
package net.minecraft;

public enum class_124 {
    field_1075, field_1063, field_1060, field_1080
}

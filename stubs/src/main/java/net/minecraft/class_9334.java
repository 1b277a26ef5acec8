// Stand-in for Minecraft's DataComponentTypes.
package net.minecraft;

/**
 * Only five of Minecraft's component types exist here.
 */
public final class class_9334 {
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_9280> field_49637 = new class_9331<>("custom_model_data");
    public static final class_9331<class_9290> field_49632 = new class_9331<>("lore");
    public static final class_9331<class_9279> field_49628 = new class_9331<>("custom_data");
    public static final class_9331<Boolean> field_49641 = new class_9331<>("enchantment_glint_override");
}

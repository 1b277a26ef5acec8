// Stand-in for Minecraft's NbtComponent: custom data held as an NBT compound.
package net.minecraft;

import java.util.function.Consumer;

public record class_9279(class_2487 nbt) {
    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> editor) {
        class_9279 current = stack.method_57824(type);
        class_2487 copy = new class_2487();
        if (current != null) {
            copy.values.putAll(current.nbt.values);
        }
        editor.accept(copy);
        // An empty compound is stored here, where Minecraft removes the component.
        stack.method_57379(type, new class_9279(copy));
    }

    public boolean method_57450(String key) {
        return nbt.values.containsKey(key);
    }

    @Override
    public String toString() {
        return nbt.toString();
    }
}

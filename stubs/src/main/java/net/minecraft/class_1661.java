// Stand-in for Minecraft's PlayerInventory: 36 slots; insertStack moves the stack in and leaves the given one empty.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] slots = new class_1799[36];

    public class_1661() {
        Arrays.fill(slots, class_1799.field_8037);
    }

    /**
     * Stacks merge here with no cap on stack size, unlike Minecraft's insertStack.
     */
    public boolean method_7394(class_1799 stack) {
        for (class_1799 slot : slots) {
            if (!slot.method_7960() && slot.isSameItemAndComponents(stack)) {
                slot.method_7939(slot.count + stack.count);
                stack.method_7939(0);
                return true;
            }
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack.copy();
                stack.method_7939(0);
                return true;
            }
        }
        return false;
    }

    /**
     * This gives 36, while Minecraft's size also counts the armor and offhand slots.
     */
    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }
}

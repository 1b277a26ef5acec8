/*
 * Builds the configured cost item and finds or spends one in a player's inventory.
 * buildConfiguredItem writes the configured nbtKey as true into the stack's class_9334.field_49628
 * data. isRequiredItem accepts a stack only when its registry id equals itemId and that data
 * reports nbtKey, so plain items of the same type do not count. hasRequiredItem and consume scan
 * the slots from index 0 and stop at the first match.
 */
package com.alrovia.util;

import com.alrovia.config.AlroViaConfig;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9280;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class ItemCostHelper {
    private ItemCostHelper() {}

    public static class_1799 buildConfiguredItem(AlroViaConfig.ItemCost cost) {
        // class_1799.field_8037 is the failure result at each exit, so callers must check for it
        // instead of null.
        if (cost == null || !cost.isValid()) {
            return class_1799.field_8037;
        }
        // A null from parsing means the configured itemId is unusable.
        class_2960 id = class_2960.method_12829(cost.itemId);
        if (id == null) {
            return class_1799.field_8037;
        }
        class_1792 item = class_7923.field_41178.method_10223(id);
        // Rejecting class_1802.field_8162 stops an unknown id that resolves to that entry from
        // producing a cost item.
        if (item == null || item == class_1802.field_8162) {
            return class_1799.field_8037;
        }
        class_1799 stack = new class_1799(item);
        if (cost.displayName != null && !cost.displayName.isBlank()) {
            stack.method_57379(class_9334.field_49631, class_2561.method_43470(cost.displayName));
        }
        if (cost.customModelData >= 0) {
            stack.method_57379(class_9334.field_49637, new class_9280(cost.customModelData));
        }
        if (cost.lore != null && !cost.lore.isEmpty()) {
            List<class_2561> loreLines = cost.lore.stream()
                    .<class_2561>map(line -> class_2561.method_43470(line))
                    .toList();
            stack.method_57379(class_9334.field_49632, new class_9290(loreLines));
        }
        // This marker is what isRequiredItem looks for; name, lore and glint are cosmetic and are
        // not checked.
        class_9279.method_57452(class_9334.field_49628, stack, tag -> {
            tag.method_10556(cost.nbtKey, true);
        });
        if (cost.enchantGlint) {
            stack.method_57379(class_9334.field_49641, true);
        }
        return stack;
    }

    public static boolean isRequiredItem(class_1799 stack, AlroViaConfig.ItemCost cost) {
        if (stack == null || stack.method_7960() || cost == null || !cost.isValid()) {
            return false;
        }
        class_2960 id = class_2960.method_12829(cost.itemId);
        // Compares the registry id of the stack's item with the parsed itemId, so changing itemId
        // in the config stops older items from matching.
        if (id == null || !id.equals(class_7923.field_41178.method_10221(stack.method_7909()))) {
            return false;
        }
        class_9279 data = stack.method_57824(class_9334.field_49628);
        return data != null && data.method_57450(cost.nbtKey);
    }

    public static boolean hasRequiredItem(class_3222 player, AlroViaConfig.ItemCost cost) {
        if (player == null || cost == null || !cost.isValid()) {
            return false;
        }
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (isRequiredItem(inventory.method_5438(i), cost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a single item from the first matching slot and returns false if none is found, so
     * nothing is taken when the player has no cost item.
     */
    public static boolean consume(class_3222 player, AlroViaConfig.ItemCost cost) {
        if (player == null || cost == null || !cost.isValid()) {
            return false;
        }
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (isRequiredItem(stack, cost)) {
                stack.method_7934(1);
                // A stack whose last item was just used is replaced with class_1799.field_8037 in
                // its slot.
                if (stack.method_7960()) {
                    inventory.method_5447(i, class_1799.field_8037);
                }
                return true;
            }
        }
        return false;
    }
}

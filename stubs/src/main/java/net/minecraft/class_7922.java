// Stand-in for Minecraft's DefaultedRegistry of items: known item ids, AIR for an unknown one.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_7922 {
    private final Map<class_2960, class_1792> items = new HashMap<>();

    public void register(String id) {
        class_2960 key = class_2960.method_12829(id);
        items.put(key, new class_1792(key));
    }

    public class_1792 method_10223(class_2960 id) {
        return items.getOrDefault(id, class_1802.field_8162);
    }

    public class_2960 method_10221(class_1792 item) {
        return item.id;
    }
}

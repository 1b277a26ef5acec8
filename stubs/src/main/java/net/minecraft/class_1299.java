// Stand-in for Minecraft's EntityType; it also answers for its registry entry and key (getRegistryEntry().registryKey().getValue()).
package net.minecraft;

public final class class_1299 {
    private final class_2960 id;

    class_1299(class_2960 id) {
        this.id = id;
    }

    public class_1299 method_40124() {
        return this;
    }

    public class_1299 method_40237() {
        return this;
    }

    public class_2960 method_29177() {
        return id;
    }
}

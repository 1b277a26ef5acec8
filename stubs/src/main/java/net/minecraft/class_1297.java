// Stand-in for Minecraft's Entity: name, UUID, type id, command tags, position and world.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    private final class_1299 type;
    private final Set<String> commandTags = new HashSet<>();
    private final class_1937 world;
    private final double x;
    private final double y;
    private final double z;

    public class_1297(String name, class_2960 typeId, class_1937 world, double x, double y, double z) {
        this.name = name;
        this.type = new class_1299(typeId);
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    public boolean method_5738(String tag) {
        return commandTags.remove(tag);
    }

    /**
     * This is the name given at construction, while Minecraft's getName uses a custom name if one
     * is set, or else the entity type's name.
     */
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1299 method_5864() {
        return type;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}

// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

public class class_1309 extends class_1297 {
    public class_1309(String name, class_2960 typeId, class_1937 world, double x, double y, double z) {
        super(name, typeId, world, x, y, z);
    }
}

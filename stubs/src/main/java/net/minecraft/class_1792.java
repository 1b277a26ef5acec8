// Stand-in for Minecraft's Item: known by its registry id.
package net.minecraft;

public class class_1792 {
    final class_2960 id;

    class_1792(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}

// Stand-in for Minecraft's ServerWorld: its entities; particles and sounds print one line each.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class class_3218 extends class_1937 {
    public final List<class_1297> entities = new ArrayList<>();

    public class_3218() {
        super(false);
    }

    /**
     * Returns count, where Minecraft returns how many players were sent the particles.
     */
    public int method_14199(String particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.printf(Locale.ROOT, "particles %s x%d at %.1f %.1f %.1f%n", particle, count, x, y, z);
        return count;
    }

    public void method_8396(class_1297 except, class_2338 pos, String sound, String category, float volume, float pitch) {
        System.out.printf(Locale.ROOT, "sound %s (%s) at %d %d %d%n", sound, category, pos.x(), pos.y(), pos.z());
    }
}

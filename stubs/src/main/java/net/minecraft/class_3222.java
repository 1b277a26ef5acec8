// Stand-in for Minecraft's ServerPlayerEntity: op level, game profile, inventory; messages print as "[Name] text".
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1309 {
    private final GameProfile profile;
    private final int opLevel;
    private final class_1661 inventory = new class_1661();

    public class_3222(String name, int opLevel, class_3218 world, double x, double y, double z) {
        super(name, class_2960.method_12829("minecraft:player"), world, x, y, z);
        this.profile = new GameProfile(name);
        this.opLevel = opLevel;
    }

    public void method_43496(class_2561 message) {
        System.out.println("[" + profile.getName() + "] " + message.toConsole());
    }

    public boolean method_5687(int level) {
        return opLevel >= level;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /**
     * Unlike Minecraft, this spawns no item entity, returns nothing and ignores throwRandomly; it
     * only prints a line.
     */
    public void method_7328(class_1799 stack, boolean throwRandomly) {
        System.out.println(profile.getName() + " dropped " + stack + " on the ground");
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_2168 method_5671() {
        return new class_2168(this, opLevel, (class_3218) method_37908());
    }
}

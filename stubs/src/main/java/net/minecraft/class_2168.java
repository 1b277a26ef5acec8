// Stand-in for Minecraft's ServerCommandSource: a player or the server console (level 4, no entity).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

public class class_2168 {
    private final class_1297 entity;
    private final int level;
    private final class_3218 world;

    public class_2168(class_1297 entity, int level, class_3218 world) {
        this.entity = entity;
        this.level = level;
        this.world = world;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public class_1297 method_9228() {
        return entity;
    }

    public class_3218 method_9225() {
        return world;
    }

    /**
     * The broadcastToOps flag is ignored and the message goes only to this source, while Minecraft
     * can also relay it to other operators and the log.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        method_9213(feedback.get());
    }

    public void method_9213(class_2561 message) {
        if (entity instanceof class_3222 player) {
            player.method_43496(message);
        } else {
            System.out.println(message.toConsole());
        }
    }
}

// Stand-in for Minecraft's EntityArgumentType: a player or entity named by one word, found in the source's world.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9305() {
        return new class_2186();
    }

    public static class_2186 method_9309() {
        return new class_2186();
    }

    /**
     * Only an exact name is taken, while Minecraft also parses selectors and UUIDs.
     */
    @Override
    public String parse(String word) {
        return word;
    }

    public static class_3222 method_9315(CommandContext<class_2168> ctx, String name) throws CommandSyntaxException {
        if (find(ctx, name) instanceof class_3222 player) {
            return player;
        }
        throw new CommandSyntaxException("No player was found");
    }

    public static class_1297 method_9313(CommandContext<class_2168> ctx, String name) throws CommandSyntaxException {
        class_1297 entity = find(ctx, name);
        if (entity == null) {
            throw new CommandSyntaxException("No entity was found");
        }
        return entity;
    }

    /**
     * Any entity can match by name here, while in Minecraft a plain name finds only players.
     */
    private static class_1297 find(CommandContext<class_2168> ctx, String name) {
        String wanted = ctx.getArgument(name, String.class);
        return ctx.getSource().method_9225().entities.stream()
                .filter(entity -> entity.method_5477().getString().equals(wanted))
                .findFirst().orElse(null);
    }
}

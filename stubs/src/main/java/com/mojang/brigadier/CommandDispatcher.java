// Stand-in for Brigadier's CommandDispatcher: the command tree, and a typed line run word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> nodes = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : line.trim().split("\\s+")) {
            node = next(nodes, word, context, line);
            nodes = node.children;
        }
        if (node == null || node.command == null) {
            throw unknown(line);
        }
        return node.command.run(context);
    }

    private ArgumentBuilder<S, ?> next(List<ArgumentBuilder<S, ?>> nodes, String word, CommandContext<S> context, String line)
            throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (node.type == null && node.name.equals(word) && node.requirement.test(context.getSource())) {
                return node;
            }
        }
        // Only the first argument node whose requirement passes is tried, and its parse error is
        // thrown at once, while Brigadier tries every argument child and keeps the parse that gets
        // furthest.
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (node.type != null && node.requirement.test(context.getSource())) {
                context.putArgument(node.name, node.type.parse(word));
                return node;
            }
        }
        throw unknown(line);
    }

    private static CommandSyntaxException unknown(String line) {
        return new CommandSyntaxException("Unknown or incomplete command: " + line);
    }
}

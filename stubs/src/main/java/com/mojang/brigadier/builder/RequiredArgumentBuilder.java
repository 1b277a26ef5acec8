// Stand-in for Brigadier's RequiredArgumentBuilder: a node that parses an argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;

public class RequiredArgumentBuilder<S> extends ArgumentBuilder<S, RequiredArgumentBuilder<S>> {
    public RequiredArgumentBuilder(String name, ArgumentType<?> type) {
        super(name, type);
    }
}

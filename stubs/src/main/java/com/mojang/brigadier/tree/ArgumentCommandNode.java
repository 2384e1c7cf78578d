// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.tree.ArgumentCommandNode.
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> customSuggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement,
                               CommandNode<S> redirect, SuggestionProvider<S> customSuggestions) {
        super(command, requirement, redirect);
        this.name = name;
        this.type = type;
        this.customSuggestions = customSuggestions;
    }

    public ArgumentType<T> getType() { return this.type; }
    public SuggestionProvider<S> getCustomSuggestions() { return this.customSuggestions; }

    @Override
    public String getName() { return this.name; }

    @Override
    public String getUsageText() { return "<" + this.name + ">"; }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException {
        // Stores the bare parsed value and no range, whereas Brigadier records where in the input
        // the argument started and ended.
        T result = this.type.parse(reader);
        contextBuilder.withArgument(this.name, result);
        contextBuilder.withNode(this);
    }

    @Override
    protected boolean isLiteral() { return false; }
}

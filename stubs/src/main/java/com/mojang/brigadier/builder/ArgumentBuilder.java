// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.builder.ArgumentBuilder.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    /**
     * Children go in a plain list, so two with the same name stay separate; Brigadier keeps them
     * under a root node, which merges them.
     */
    private final List<CommandNode<S>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;
    private CommandNode<S> target;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) {
        if (this.target != null) throw new IllegalStateException("Cannot add children to a redirected node");
        this.arguments.add(argument.build());
        return this.getThis();
    }

    public T then(CommandNode<S> argument) {
        if (this.target != null) throw new IllegalStateException("Cannot add children to a redirected node");
        this.arguments.add(argument);
        return this.getThis();
    }

    public Collection<CommandNode<S>> getArguments() { return this.arguments; }

    public T executes(Command<S> command) {
        this.command = command;
        return this.getThis();
    }

    public Command<S> getCommand() { return this.command; }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this.getThis();
    }

    public Predicate<S> getRequirement() { return this.requirement; }

    public T redirect(CommandNode<S> target) {
        if (!this.arguments.isEmpty()) throw new IllegalStateException("Cannot forward a node with children");
        this.target = target;
        return this.getThis();
    }

    public CommandNode<S> getRedirect() { return this.target; }

    protected void addChildrenTo(CommandNode<S> node) {
        for (CommandNode<S> argument : this.arguments) node.addChild(argument);
    }

    public abstract CommandNode<S> build();
}

// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.tree.CommandNode.
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class CommandNode<S> implements Comparable<CommandNode<S>> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private final CommandNode<S> redirect;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        this.command = command;
        this.requirement = requirement;
        this.redirect = redirect;
    }

    public Command<S> getCommand() { return this.command; }
    /**
     * A copy; Brigadier returns a live view.
     */
    public Collection<CommandNode<S>> getChildren() { return new ArrayList<>(this.children.values()); }
    public CommandNode<S> getChild(String name) { return this.children.get(name); }
    public CommandNode<S> getRedirect() { return this.redirect; }
    public Predicate<S> getRequirement() { return this.requirement; }
    /**
     * A null requirement passes any source here; Brigadier's canUse tests it unchecked.
     */
    public boolean canUse(S source) { return this.requirement == null || this.requirement.test(source); }

    /** Adds a child; a child of the same name merges its own children (and command) into the one already there. */
    public void addChild(CommandNode<S> node) {
        // Brigadier throws on a RootCommandNode child; this stub adds it like any other.
        CommandNode<S> existing = this.children.get(node.getName());
        if (existing != null) {
            if (node.getCommand() != null) existing.command = node.getCommand();
            for (CommandNode<S> grandchild : node.getChildren()) existing.addChild(grandchild);
        } else {
            this.children.put(node.getName(), node);
        }
    }

    public abstract String getName();

    public abstract String getUsageText();

    /** Reads this node's part of the input at the reader's cursor, adding what it read to the context. */
    public abstract void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException;

    protected abstract boolean isLiteral();

    @Override
    public int compareTo(CommandNode<S> other) {
        if (this.isLiteral() == other.isLiteral()) return this.getName().compareTo(other.getName());
        return this.isLiteral() ? -1 : 1;
    }
}

// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.context.CommandContextBuilder.
package com.mojang.brigadier.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class CommandContextBuilder<S> {
    private final Map<String, Object> arguments;
    private final List<CommandNode<S>> nodes;
    private final S source;
    private Command<S> command;

    public CommandContextBuilder(S source) {
        this(source, new LinkedHashMap<>(), new ArrayList<>());
    }

    private CommandContextBuilder(S source, Map<String, Object> arguments, List<CommandNode<S>> nodes) {
        this.source = source;
        this.arguments = arguments;
        this.nodes = nodes;
    }

    public S getSource() { return this.source; }

    public CommandContextBuilder<S> withArgument(String name, Object value) {
        this.arguments.put(name, value);
        return this;
    }

    /**
     * Brigadier's withNode also takes the node's text range and records the node's redirect
     * modifier and fork flag; this stub only adds the node.
     */
    public CommandContextBuilder<S> withNode(CommandNode<S> node) {
        this.nodes.add(node);
        return this;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public Command<S> getCommand() { return this.command; }

    public List<CommandNode<S>> getNodes() { return this.nodes; }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(this.source, new LinkedHashMap<>(this.arguments), new ArrayList<>(this.nodes));
        copy.command = this.command;
        return copy;
    }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(this.source, input, this.arguments, this.command, this.nodes);
    }
}

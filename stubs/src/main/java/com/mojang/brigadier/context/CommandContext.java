// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.context.CommandContext.
package com.mojang.brigadier.context;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class CommandContext<S> {
    private final S source;
    private final String input;
    /**
     * Bare values, where Brigadier keeps each argument as a ParsedArgument with its text range.
     */
    private final Map<String, Object> arguments;
    private final Command<S> command;
    private final List<CommandNode<S>> nodes;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command, List<CommandNode<S>> nodes) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.command = command;
        this.nodes = nodes;
    }

    public S getSource() { return this.source; }

    public String getInput() { return this.input; }

    public Command<S> getCommand() { return this.command; }

    /**
     * Bare nodes, where Brigadier's list holds ParsedCommandNode entries, each with the range of
     * input it matched.
     */
    public List<CommandNode<S>> getNodes() { return Collections.unmodifiableList(this.nodes); }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = this.arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Class<?> wanted = wrap(clazz);
        if (wanted.isAssignableFrom(value.getClass())) return (V) value;
        throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + clazz);
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}

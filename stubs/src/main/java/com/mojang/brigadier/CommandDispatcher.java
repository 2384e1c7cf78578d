// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/** Holds the command tree; parses a line down the tree (literals before arguments) and runs the command it reaches. */
public class CommandDispatcher<S> {
    public static final String ARGUMENT_SEPARATOR = " ";

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() { return this.root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        this.root.addChild(built);
        return built;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return this.execute(this.parse(input, source));
    }

    public int execute(StringReader input, S source) throws CommandSyntaxException {
        return this.execute(this.parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getException() != null) throw parse.getException();
        String input = parse.getReader().getString();
        // Brigadier's execute also walks redirects, forks and child contexts and sums the results;
        // this stub just runs the one command that parse attached.
        return parse.getContext().getCommand().run(parse.getContext().build(input));
    }

    public ParseResults<S> parse(String command, S source) {
        return this.parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(StringReader command, S source) {
        CommandContextBuilder<S> context = new CommandContextBuilder<>(source);
        Attempt<S> result = this.parseNodes(this.root, command, context);
        if (result.context != null) return new ParseResults<>(result.context, command, null);
        return new ParseResults<>(context, command, result.error);
    }

    private static final class Attempt<S> {
        final CommandContextBuilder<S> context;
        final CommandSyntaxException error;
        final int progress;

        Attempt(CommandContextBuilder<S> context, CommandSyntaxException error, int progress) {
            this.context = context;
            this.error = error;
            this.progress = progress;
        }
    }

    private Attempt<S> parseNodes(CommandNode<S> node, StringReader originalReader, CommandContextBuilder<S> contextSoFar) {
        S source = contextSoFar.getSource();
        int start = originalReader.getCursor();
        List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
        Collections.sort(children);
        CommandNode<S> literalMatch = null;
        for (CommandNode<S> child : children) {
            if (child instanceof LiteralCommandNode && matchesLiteral((LiteralCommandNode<S>) child, originalReader)) {
                literalMatch = child;
                break;
            }
        }
        if (literalMatch != null) children = Collections.singletonList(literalMatch);

        Attempt<S> best = null;
        // This returns the first child that parses fully, whereas Brigadier tries every relevant
        // child and ranks the results; a failure keeps only the error that got furthest, not a map
        // of all errors.
        for (CommandNode<S> child : children) {
            if (!child.canUse(source)) continue;
            if (child instanceof LiteralCommandNode && child != literalMatch) continue;
            StringReader reader = new StringReader(originalReader);
            CommandContextBuilder<S> context = contextSoFar.copy();
            Attempt<S> attempt;
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw CommandSyntaxException.error("Expected whitespace to end one argument, but found trailing data", reader, reader.getCursor());
                }
                // A redirect keeps parsing in the same context, while Brigadier starts a child
                // context at the target node.
                CommandNode<S> next = child.getRedirect() != null ? child.getRedirect() : child;
                if (reader.canRead(2)) {
                    reader.skip();
                    attempt = this.parseNodes(next, reader, context);
                } else if (child.getCommand() != null) {
                    if (reader.canRead()) reader.skip();
                    context.withCommand(child.getCommand());
                    originalReader.setCursor(reader.getCursor());
                    return new Attempt<>(context, null, reader.getCursor());
                } else {
                    attempt = new Attempt<>(null, CommandSyntaxException.error("Unknown or incomplete command, see below for error", reader, reader.getCursor()), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                attempt = new Attempt<>(null, e, Math.max(e.getCursor(), start));
            }
            if (attempt.context != null) {
                originalReader.setCursor(attempt.progress);
                return attempt;
            }
            if (best == null || attempt.progress > best.progress) best = attempt;
        }
        if (best != null) return best;
        String message = node == this.root ? "Unknown command" : "Incorrect argument for command";
        return new Attempt<>(null, CommandSyntaxException.error(message, originalReader, start), start);
    }

    private static <S> boolean matchesLiteral(LiteralCommandNode<S> node, StringReader reader) {
        String literal = node.getLiteral();
        int start = reader.getCursor();
        int end = start + literal.length();
        return reader.canRead(literal.length()) && reader.getString().substring(start, end).equals(literal)
                && (end == reader.getTotalLength() || reader.getString().charAt(end) == ' ');
    }
}

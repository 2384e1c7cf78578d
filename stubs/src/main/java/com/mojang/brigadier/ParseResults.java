// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.ParseResults.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    private final StringReader reader;
    private final CommandSyntaxException exception;

    public ParseResults(CommandContextBuilder<S> context, StringReader reader, CommandSyntaxException exception) {
        this.context = context;
        this.reader = reader;
        this.exception = exception;
    }

    public CommandContextBuilder<S> getContext() { return this.context; }

    public ImmutableStringReader getReader() { return this.reader; }

    /** Why the input failed to parse, or null when it reached a command. */
    public CommandSyntaxException getException() { return this.exception; }
}

// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.exceptions.CommandSyntaxException.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.ImmutableStringReader;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public static final int CONTEXT_AMOUNT = 10;

    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        // Both flags are false, so no stack trace is filled in, whereas Brigadier passes its
        // ENABLE_COMMAND_STACK_TRACES setting, true by default.
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** A syntax error with a plain message at a place in the reader's input. */
    public static CommandSyntaxException error(String message, ImmutableStringReader reader, int cursor) {
        return new CommandSyntaxException(new LiteralMessage(message), reader.getString(), cursor);
    }

    @Override
    public String getMessage() {
        String text = this.message.getString();
        String context = this.getContext();
        return context != null ? text + " at position " + this.cursor + ": " + context : text;
    }

    public Message getRawMessage() { return this.message; }

    public String getContext() {
        if (this.input == null || this.cursor < 0) return null;
        StringBuilder builder = new StringBuilder();
        int cursor = Math.min(this.input.length(), this.cursor);
        if (cursor > CONTEXT_AMOUNT) builder.append("...");
        builder.append(this.input, Math.max(0, cursor - CONTEXT_AMOUNT), cursor);
        builder.append("<--[HERE]");
        return builder.toString();
    }

    public String getInput() { return this.input; }

    public int getCursor() { return this.cursor; }
}

// Stand-in for Forge 1.16.5: net.minecraftforge.event.CommandEvent.
package net.minecraftforge.event;

import com.mojang.brigadier.ParseResults;

import net.minecraft.command.CommandSource;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Fired before a parsed command runs; cancelling it stops the command. */
@Cancelable
public class CommandEvent extends Event {
    private ParseResults<CommandSource> parse;
    private Throwable exception;

    public CommandEvent(ParseResults<CommandSource> parse) {
        this.parse = parse;
    }

    public ParseResults<CommandSource> getParseResults() {
        return parse;
    }

    public void setParseResults(ParseResults<CommandSource> parse) {
        this.parse = parse;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}

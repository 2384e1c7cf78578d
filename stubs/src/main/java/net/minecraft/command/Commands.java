// Stand-in for Minecraft 1.16.5: net.minecraft.command.Commands.
package net.minecraft.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.RegisterCommandsEvent;

/** The server's command manager: its dispatcher, filled by the command registration event, runs command lines. */
public class Commands {
    private final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();

    public Commands(EnvironmentType environment) {
        net.minecraft.command.impl.AdvancementCommand.func_198199_a(this.dispatcher);
        net.minecraft.command.impl.EffectCommand.func_198353_a(this.dispatcher);
        CommandHooks.register(this.dispatcher, environment);
    }

    public static LiteralArgumentBuilder<CommandSource> func_197057_a(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSource, T> func_197056_a(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSource> func_197054_a() {
        return this.dispatcher;
    }

    /** Runs one command line (a leading '/' is dropped); syntax errors and failures go back to the source as red text. */
    public int func_197059_a(CommandSource source, String command) {
        StringReader reader = new StringReader(command);
        if (reader.canRead() && reader.peek() == '/') reader.skip();
        try {
            ParseResults<CommandSource> parse = this.dispatcher.parse(reader, source);
            CommandEvent event = new CommandEvent(parse);
            if (CommandHooks.cancelled(event)) {
                CommandHooks.rethrow(event.getException());
                return 0;
            }
            return this.dispatcher.execute(event.getParseResults());
        } catch (CommandSyntaxException e) {
            source.func_197021_a(new StringTextComponent(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                String before = e.getInput().substring(Math.max(0, cursor - 10), cursor);
                String after = e.getInput().substring(cursor);
                source.func_197021_a(new StringTextComponent((cursor > 10 ? "..." : "") + before + TextFormatting.UNDERLINE + after
                        + TextFormatting.RESET + TextFormatting.ITALIC + "<--[HERE]"));
            }
            return 0;
        } catch (RuntimeException e) {
            source.func_197021_a(new StringTextComponent("An unexpected error occurred trying to execute that command: " + e));
            return 0;
        }
    }

    public enum EnvironmentType {
        ALL, DEDICATED, INTEGRATED
    }

    private static final class CommandHooks {
        private CommandHooks() {
        }

        /** Fires the command registration event with this dispatcher. */
        static void register(CommandDispatcher<CommandSource> dispatcher, EnvironmentType environment) {
            MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        }

        /** Fires the command event (its handlers may replace the parse results); true when it was cancelled. */
        static boolean cancelled(CommandEvent event) {
            return MinecraftForge.EVENT_BUS.post(event);
        }

        /** A cancelling handler may leave an exception; it fails the command as if the command had thrown it. */
        static void rethrow(Throwable exception) throws CommandSyntaxException {
            if (exception instanceof CommandSyntaxException) throw (CommandSyntaxException) exception;
            if (exception instanceof RuntimeException) throw (RuntimeException) exception;
            if (exception instanceof Error) throw (Error) exception;
            if (exception != null) throw new IllegalStateException(exception);
        }
    }
}

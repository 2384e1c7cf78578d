// Stand-in for Minecraft 1.16.5: net.minecraft.command.arguments.EntityArgument.
package net.minecraft.command.arguments;

import java.util.Collection;
import java.util.UUID;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument func_197091_a() { return new EntityArgument(true, false); }
    public static EntityArgument func_197093_b() { return new EntityArgument(false, false); }
    public static EntityArgument func_197096_c() { return new EntityArgument(true, true); }
    public static EntityArgument func_197094_d() { return new EntityArgument(false, true); }

    public static Entity func_197088_a(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).func_197340_a(context.getSource());
    }

    public static Collection<? extends Entity> func_197097_b(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
        Collection<? extends Entity> entities = context.getArgument(name, EntitySelector.class).func_197341_b(context.getSource());
        if (entities.isEmpty()) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("No entity was found"));
        return entities;
    }

    public static ServerPlayerEntity func_197089_d(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).func_197347_c(context.getSource());
    }

    public static Collection<ServerPlayerEntity> func_197090_e(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
        Collection<ServerPlayerEntity> players = context.getArgument(name, EntitySelector.class).func_197342_d(context.getSource());
        if (players.isEmpty()) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("No player was found"));
        return players;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw CommandSyntaxException.error("Missing selector type", reader, start);
            String selector = "@" + reader.read();
            // Only the one letter after @ is read; the bracketed filters Minecraft accepts, as in
            // @e[type=pig], are not parsed and stay in the input.
            if (!selector.matches("@[spare]")) {
                reader.setCursor(start);
                throw CommandSyntaxException.error("Unknown selector type '" + selector + "'", reader, start);
            }
            // Minecraft lets @a or @e through here when a filter limits it to one; this stub,
            // lacking filters, always rejects them.
            if (this.single && (selector.equals("@a") || selector.equals("@e"))) {
                reader.setCursor(start);
                throw CommandSyntaxException.error(this.playersOnly
                        ? "Only one player is allowed, but the provided selector allows more than one"
                        : "Only one entity is allowed, but the provided selector allows more than one", reader, start);
            }
            if (this.playersOnly && selector.equals("@e")) {
                reader.setCursor(start);
                throw CommandSyntaxException.error("Only players may be affected by this command, but the provided selector includes entities", reader, start);
            }
            return new EntitySelector(selector, null, null);
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        if (text.isEmpty()) throw CommandSyntaxException.error("Invalid name or UUID", reader, start);
        try {
            return new EntitySelector(null, null, UUID.fromString(text));
        } catch (IllegalArgumentException notUuid) {
            if (text.length() > 16) {
                reader.setCursor(start);
                throw CommandSyntaxException.error("Invalid name or UUID", reader, start);
            }
            return new EntitySelector(null, text, null);
        }
    }
}

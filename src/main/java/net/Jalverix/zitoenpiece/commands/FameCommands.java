/*
 * Registers /fame, which adds a signed amount to a player's fame through the fame capability and
 * sends the new value to that player's client when it changes. The self and target branches read
 * the same amount argument and both end in alterFame, differing only in whose data is changed; one
 * requires check guards the whole tree.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.data.fame.FameSyncPacket;
import net.Jalverix.zitoenpiece.data.fame.IFameData;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

/** {@code /fame <amount> [player]} (op 2): alter a player's fame. */
public final class FameCommands
{
    private FameCommands() {}

    public static void register(CommandDispatcher<CommandSource> dispatcher)
    {
        dispatcher.register(Commands.func_197057_a("fame")
            .requires(s -> s.func_197034_c(2))
            .then(Commands.func_197056_a("amount", LongArgumentType.longArg(-100_000_000_000L, 100_000_000_000L))
                .executes(FameCommands::handleSelf)
                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                    .executes(FameCommands::handleTarget))));
    }

    private static int handleSelf(CommandContext<CommandSource> ctx) throws CommandSyntaxException
    {
        ServerPlayerEntity sender = ctx.getSource().func_197035_h();
        return alterFame(ctx.getSource(), LongArgumentType.getLong(ctx, "amount"), sender);
    }

    private static int handleTarget(CommandContext<CommandSource> ctx) throws CommandSyntaxException
    {
        ServerPlayerEntity target = EntityArgument.func_197089_d(ctx, "target");
        return alterFame(ctx.getSource(), LongArgumentType.getLong(ctx, "amount"), target);
    }

    private static int alterFame(CommandSource source, long amount, ServerPlayerEntity target)
    {
        // FameCapability.get can return null, which is reported to the sender and returns 0 before
        // any change.
        IFameData fame = FameCapability.get(target);
        if (fame == null)
        {
            source.func_197021_a(new StringTextComponent(
                    TextFormatting.RED + "Could not get fame data for " + target.func_145748_c_().getString()));
            return 0;
        }

        // alterFame reports whether the stored value changed; on false nothing is sent or printed
        // and the command returns 0 without a message.
        boolean changed = fame.alterFame(amount, StatChangeSource.COMMAND);
        if (changed)
        {
            // Sync the new value to the client.
            FameSyncPacket.sendTo(target);
            // A plus sign is added only for positive amounts, because negatives already print
            // their minus: 500 shows "+500 fame" and -500 shows "-500 fame".
            source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + (amount > 0 ? "+" : "") + amount
                    + " fame for " + target.func_145748_c_().getString()), true);
            return 1;
        }
        return 0;
    }
}

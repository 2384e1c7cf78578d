/*
 * Adds or subtracts devotion for the command sender or for a named player, for operators at
 * permission level 2. Both forms funnel into alterDevotion, which clamps the total at zero, stores
 * it, syncs it to that player and echoes the new total.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Staff command for adjusting devotion.
 */
public final class DevotionCommand {

    private DevotionCommand() {}

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // The amount argument rejects values outside -10000 to 10000 before any handler runs.
        dispatcher.register(Commands.func_197057_a("devotion")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197056_a("amount", IntegerArgumentType.integer(-10000, 10000))
                        .executes(DevotionCommand::handleSelf)
                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                .executes(DevotionCommand::handleTarget))));
    }

    private static int handleSelf(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        // The self form needs a player source; any other source throws CommandSyntaxException from
        // this call.
        return alterDevotion(context.getSource(), IntegerArgumentType.getInteger(context, "amount"), player);
    }

    private static int handleTarget(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
        return alterDevotion(context.getSource(), IntegerArgumentType.getInteger(context, "amount"), target);
    }

    private static int alterDevotion(CommandSource source, int amount, ServerPlayerEntity player) {
        IDevotionData data = DevotionCapability.get(player);
        if (data == null) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "Could not get devotion data for " + player.func_145748_c_().getString()));
            return 0;
        }

        // The total never drops below zero; for example, 30 plus -50 clamps to 0 rather than -20.
        int newTotal = Math.max(0, data.getDevotion() + amount);
        data.setDevotion(newTotal);
        // Sync runs after the store so the player receives the updated value.
        DevotionSyncHandler.syncTo(player);

        // Only positive amounts get a plus sign, so 0 prints as 0. The total is read back from the
        // data after the store, and the true flag also reports the change to other operators.
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN
                + (amount > 0 ? "+" : "") + amount
                + " devotion for " + player.func_145748_c_().getString()
                + TextFormatting.GRAY + " (Total: " + data.getDevotion() + ")"), true);

        return 1;
    }
}

/*
 * Lets staff shift a Revolutionary's conviction by a signed amount or set it outright. All four
 * handlers resolve a player and go through validate before any write. After the write,
 * RevoConvictionHelper.refresh runs and the data is synced to the client. The report is built from
 * values read back after refresh, so it shows what was actually stored. describe appends rank,
 * seat, readiness and ceiling to that report.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.revo.RevoConvictionHelper;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.events.revo.RevoMissionEventHandler;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Staff command for adjusting Revolutionary Army conviction directly.
 *
 * Usage:
 *   /conviction <amount>
 *       Adds to (positive) or deducts from (negative) your own conviction.
 *   /conviction <amount> <player>
 *       Same, for another player.
 *   /conviction set <value> [player]
 *       Sets conviction to <value>.
 *
 * After the change RevoConvictionHelper.refresh is run for the player and the
 * data is synced to the client.
 */
public final class ConvictionCommand {

    private ConvictionCommand() {}

    /**
     * Amount allows -100000 to 100000, while set allows only 0 to 100000. The literal "set" does
     * not parse as an integer, so it cannot clash with the amount branch. A single requires check
     * gates both branches.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        LiteralArgumentBuilder<CommandSource> builder = Commands.func_197057_a("conviction")
                .requires(source -> source.func_197034_c(2))
                // /conviction <amount> [player]
                .then(Commands.func_197056_a("amount", IntegerArgumentType.integer(-100000, 100000))
                        .executes(ConvictionCommand::handleSelf)
                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                .executes(ConvictionCommand::handleTarget)))
                // /conviction set <value> [player]
                .then(Commands.func_197057_a("set")
                        .then(Commands.func_197056_a("value", IntegerArgumentType.integer(0, 100000))
                                .executes(ConvictionCommand::handleSetSelf)
                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                        .executes(ConvictionCommand::handleSetTarget))));

        dispatcher.register(builder);
    }

    /**
     * Self variant of the signed adjustment, applied to the command's own player.
     */
    private static int handleSelf(CommandContext<CommandSource> context) throws CommandSyntaxException {
        return alter(context.getSource(), IntegerArgumentType.getInteger(context, "amount"),
                context.getSource().func_197035_h());
    }

    /**
     * Target variant of the signed adjustment.
     */
    private static int handleTarget(CommandContext<CommandSource> context) throws CommandSyntaxException {
        return alter(context.getSource(), IntegerArgumentType.getInteger(context, "amount"),
                EntityArgument.func_197089_d(context, "target"));
    }

    /**
     * Self variant of the absolute set.
     */
    private static int handleSetSelf(CommandContext<CommandSource> context) throws CommandSyntaxException {
        return set(context.getSource(), IntegerArgumentType.getInteger(context, "value"),
                context.getSource().func_197035_h());
    }

    /**
     * Target variant of the absolute set.
     */
    private static int handleSetTarget(CommandContext<CommandSource> context) throws CommandSyntaxException {
        return set(context.getSource(), IntegerArgumentType.getInteger(context, "value"),
                EntityArgument.func_197089_d(context, "target"));
    }

    /**
     * Returns 0 and writes nothing when validate fails.
     */
    private static int alter(CommandSource source, int amount, ServerPlayerEntity player) {
        IConvictionData data = ConvictionCapability.get(player);
        if (!validate(source, player, data)) return 0;

        // Snapshot taken before the write so the applied change can be measured afterwards.
        int before = data.getConviction();
        // Negative amounts go to removeConviction as a positive magnitude. Because the argument
        // range stops at -100000, negating it cannot overflow.
        if (amount >= 0) data.addConviction(amount);
        else            data.removeConviction(-amount);

        // refresh must run before the sync so the client receives the refreshed state. It also
        // runs before the read-back below, so any change refresh makes to conviction is counted in
        // applied.
        RevoConvictionHelper.refresh(player);
        RevoMissionEventHandler.syncToClient(player);

        // applied can differ from amount when the stored value did not move by the full amount.
        // For example, before 30 and after 0 with amount -50 gives applied -30 and the suffix
        // "(clamped from -50)".
        int applied = data.getConviction() - before;
        String clamped = applied != amount
                ? TextFormatting.YELLOW + " (clamped from " + amount + ")" : "";
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + (applied > 0 ? "+" : "") + applied
                + " conviction for " + player.func_145748_c_().getString() + clamped
                + TextFormatting.GRAY + " (Total: " + data.getConviction()
                + ", " + describe(player, data) + ")"), true);
        return 1;
    }

    /**
     * Returns 0 and writes nothing when validate fails. The reported value is read back after
     * refresh, so it may differ from the value requested.
     */
    private static int set(CommandSource source, int value, ServerPlayerEntity player) {
        IConvictionData data = ConvictionCapability.get(player);
        if (!validate(source, player, data)) return 0;

        data.setConviction(value);
        RevoConvictionHelper.refresh(player);
        RevoMissionEventHandler.syncToClient(player);

        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Set conviction to " + data.getConviction()
                + " for " + player.func_145748_c_().getString()
                + TextFormatting.GRAY + " (" + describe(player, data) + ")"), true);
        return 1;
    }

    /**
     * Sends the refusal itself and returns false, so callers only need to return 0. The data check
     * comes first so the rank check never runs on a player without conviction data.
     */
    private static boolean validate(CommandSource source, ServerPlayerEntity player, IConvictionData data) {
        if (data == null) {
            source.func_197021_a(new StringTextComponent(
                    TextFormatting.RED + "Could not get conviction data for " + player.func_145748_c_().getString()));
            return false;
        }
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isRevolutionary()) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED
                    + player.func_145748_c_().getString() + " is not in the Revolutionary Army"));
            return false;
        }
        return true;
    }

    /** One-line summary of the player's rank, seat and the promotion state it implies. */
    private static String describe(ServerPlayerEntity player, IConvictionData data) {
        // The rank is rebuilt from the ordinal stored in the player's conviction data.
        RevoRank rank = RevoRank.byOrdinal(data.getRevoRankOrdinal());
        // A non-null result means the player holds a seat. Only the word "seated" is printed, not
        // the seat's rank.
        RevoRank seat = RevoData.get(player.func_71121_q()).getHeldSeatRank(player.func_110124_au());
        StringBuilder sb = new StringBuilder(rank.getDisplayName());
        if (seat != null) sb.append(", seated");
        if (data.isRankUpReady()) sb.append(", post-ready");
        // Integer.MAX_VALUE serves as the no-ceiling value and prints as "none". A full result
        // reads like "<rank>, seated, post-ready, ceiling none".
        int ceiling = data.getConvictionCeiling();
        sb.append(", ceiling ").append(ceiling == Integer.MAX_VALUE ? "none" : ceiling);
        return sb.toString();
    }
}

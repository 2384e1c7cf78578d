/*
 * Lets staff add a signed amount to any player's Navy contribution. For Marines it then re-derives
 * the rank-up-ready flag from the new total, syncs the player's data to the client and reports the
 * change. Both handlers resolve a player and funnel into alterContribution. The order there
 * matters: add, re-check readiness, sync, then report.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.NavyRankHelper;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionRegistry;
import net.Jalverix.zitoenpiece.events.navy.NavyMissionEventHandler;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Staff command for altering Navy contribution directly (negative amounts
 * are supported).
 *
 * Usage:
 *   /contribution <amount>
 *       Adds the amount (use a negative number to remove) to your own contribution.
 *   /contribution <amount> <player>
 *       Adds the amount to another player's contribution.
 *
 * After the change it refreshes a Marine's rank-up-ready flag based on the
 * new total and syncs to the client.
 */
public final class ContributionCommand {

    private ContributionCommand() {}

    /**
     * The requires predicate gates the whole tree, including the target variant. Brigadier rejects
     * an amount outside -10000 to 10000 inclusive before any handler runs.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        LiteralArgumentBuilder<CommandSource> builder = Commands.func_197057_a("contribution")
                .requires(source -> source.func_197034_c(2))
                // /contribution <amount> [player]
                .then(Commands.func_197056_a("amount", IntegerArgumentType.integer(-10000, 10000))
                        .executes(ContributionCommand::handleSelf)
                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                .executes(ContributionCommand::handleTarget)));

        dispatcher.register(builder);
    }

    /**
     * Self variant: the target is whoever runs the command, so a console source without a player
     * fails at player resolution.
     */
    private static int handleSelf(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        int amount = IntegerArgumentType.getInteger(context, "amount");
        return alterContribution(context.getSource(), amount, player);
    }

    private static int handleTarget(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
        int amount = IntegerArgumentType.getInteger(context, "amount");
        return alterContribution(context.getSource(), amount, target);
    }

    /**
     * Returns 0 with no change when the player has no contribution capability. Otherwise the
     * amount is always applied, even to non-Marines; for them only the flag refresh is skipped.
     */
    private static int alterContribution(CommandSource source, int amount, ServerPlayerEntity player) {
        IContributionData data = ContributionCapability.get(player);
        if (data == null) {
            source.func_197021_a(new StringTextComponent(
                    TextFormatting.RED + "Could not get contribution data for " + player.func_145748_c_().getString()));
            return 0;
        }

        // The add happens before the readiness check, so isReadyForRankUp sees the new total
        // rather than the old one.
        data.addContribution(amount);

        // Refresh rank-up-ready from the new contribution total
        IEntityStats stats = EntityStatsCapability.get(player);
        // A null stats capability or a non-Marine leaves the rank-up flag exactly as it was.
        if (stats != null && stats.isMarine()) {
            FactionHelper.MarineRank rank = NavyRankHelper.getRank(data);
            boolean ready = NavyRankHelper.isReadyForRankUp(rank, data.getContribution());
            // The flag is set only when the player is ready and the rank has a rank-up mission. If
            // the player is ready but getRankUpMission returns null, neither branch runs and an
            // existing flag is left untouched. The flag is cleared only when the player is no
            // longer ready.
            if (ready && NavyMissionRegistry.getRankUpMission(rank) != null) {
                data.setRankUpReady(true);
            } else if (!ready && data.isRankUpReady()) {
                data.setRankUpReady(false);
            }
        }

        // Sync runs after every mutation above, so the client receives both the new total and the
        // refreshed flag in one pass.
        NavyMissionEventHandler.syncToClient(player);

        // The report echoes the requested amount, not what the data layer stored, and the total is
        // read back afterwards. Only positive amounts get a plus sign: -50 prints "-50" and 0
        // prints "0".
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + (amount > 0 ? "+" : "") + amount
                + " contribution for " + player.func_145748_c_().getString()
                + TextFormatting.GRAY + " (Total: " + data.getContribution() + ")"), true);
        return 1;
    }
}

/*
 * Registers the "revo" admin command tree and carries out its subcommands on a target player, who
 * is the sender when no target is given. Each target-taking handler first rejects
 * non-Revolutionary players through check, then edits the world's RevoData: rank and army changes
 * release every seat the player holds before writing new state, while vacate, strike and pardon
 * hand the work to RevoSeatHelper. Every handler that changes data then syncs the player to the
 * client through RevoMissionEventHandler and sends a green confirmation, returning 1. Failures
 * send a red message and return 0. The chain subcommand only queries RevoData and prints the whole
 * seat hierarchy to the sender.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.revo.RevoConvictionHelper;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;
import net.Jalverix.zitoenpiece.data.revo.RevoSeatHelper;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.events.revo.RevoMissionEventHandler;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * /revo admin tool
 */
public final class RevoCommands {

    private RevoCommands() {}

    /**
     * Each subcommand has two branches: one without a target that acts on the sending player, and
     * one with an entity argument that is resolved to a single player and passed to the same
     * handler.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("revo")
                .requires(src -> src.func_197034_c(2))
                // /revo rank <name> [target]
                .then(Commands.func_197057_a("rank")
                        .then(Commands.func_197056_a("rankName", StringArgumentType.word())
                                .suggests((ctx, b) -> {
                                    // Suggestions are the lowercased enum names, and setRank
                                    // matches them case-insensitively, so any casing of a rank
                                    // name resolves.
                                    for (RevoRank r : RevoRank.values()) b.suggest(r.name().toLowerCase());
                                    return b.buildFuture();
                                })
                                .executes(ctx -> setRank(ctx, ctx.getSource().func_197035_h()))
                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                        .executes(ctx -> setRank(ctx, EntityArgument.func_197089_d(ctx, "target"))))))
                // /revo army <region> [target]
                .then(Commands.func_197057_a("army")
                        .then(Commands.func_197056_a("region", StringArgumentType.word())
                                .suggests((ctx, b) -> {
                                    // Region suggestions are lowercased enum names; resolving the
                                    // typed word is left to RevoRegion.byName in setArmy.
                                    for (RevoRegion r : RevoRegion.values()) b.suggest(r.name().toLowerCase());
                                    return b.buildFuture();
                                })
                                .executes(ctx -> setArmy(ctx, ctx.getSource().func_197035_h()))
                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                        .executes(ctx -> setArmy(ctx, EntityArgument.func_197089_d(ctx, "target"))))))
                // /revo vacate [target]
                .then(Commands.func_197057_a("vacate")
                        .executes(ctx -> vacate(ctx, ctx.getSource().func_197035_h()))
                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                .executes(ctx -> vacate(ctx, EntityArgument.func_197089_d(ctx, "target")))))
                // /revo strike [target]
                .then(Commands.func_197057_a("strike")
                        .executes(ctx -> strike(ctx, ctx.getSource().func_197035_h()))
                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                .executes(ctx -> strike(ctx, EntityArgument.func_197089_d(ctx, "target")))))
                .then(Commands.func_197057_a("pardon")
                        .executes(ctx -> pardon(ctx, ctx.getSource().func_197035_h()))
                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                .executes(ctx -> pardon(ctx, EntityArgument.func_197089_d(ctx, "target")))))
                // /revo chain
                .then(Commands.func_197057_a("chain").executes(RevoCommands::showChain))
        );
    }

    /**
     * Returns true only when the player's entity stats exist and mark them Revolutionary.
     * Otherwise it sends the sender a red error naming the player and returns false, which each
     * handler turns into a 0 result before touching any data.
     */
    private static boolean check(CommandSource source, ServerPlayerEntity player) {
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null && stats.isRevolutionary()) return true;
        source.func_197021_a(new StringTextComponent(TextFormatting.RED + player.func_145748_c_().getString() + " is not in the Revolutionary Army!"));
        return false;
    }

    /**
     * Resolves the rank name, frees the player's seats, raises conviction to the rank's minimum,
     * claims a seat for slot-based ranks, and only then applies the rank and syncs the client.
     */
    private static int setRank(CommandContext<CommandSource> ctx, ServerPlayerEntity player) throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        if (!check(source, player)) return 0;
        String name = StringArgumentType.getString(ctx, "rankName");
        RevoRank rank = null;
        for (RevoRank r : RevoRank.values()) {
            // Linear case-insensitive match against the enum names; an unmatched name leaves rank
            // null and ends in the "Unknown rank" error before any data is changed.
            if (r.name().equalsIgnoreCase(name)) { rank = r; break; }
        }
        if (rank == null) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "Unknown rank: " + name));
            return 0;
        }
        ServerWorld world = player.func_71121_q();
        RevoData data = RevoData.get(world);
        IConvictionData conv = ConvictionCapability.get(player);
        UUID uuid = player.func_110124_au();
        // Every seat the player holds is released before a new one is claimed, so the player's old
        // post is already free when claimSeat runs.
        data.vacateAllSeats(uuid);
        int req = rank.getConvictionRequired();
        // A requirement of Integer.MAX_VALUE skips this step; otherwise conviction is only raised,
        // never lowered. With a requirement of 500, a conviction of 200 becomes 500 while 800
        // stays 800.
        if (req != Integer.MAX_VALUE && conv.getConviction() < req) conv.setConviction(req);
        if (rank.isSlotBased()) {
            // HQ ranks are global (no region); regional ranks take the player's
            // current region, defaulting to North when none is set.
            RevoRegion region = rank.isHeadquarters() ? null : data.getRegion(uuid);
            // The North fallback is also written back with setRegion, so later region lookups for
            // this player agree with the seat that was claimed.
            if (rank.isRegional() && region == null) {
                region = RevoRegion.NORTH;
                data.setRegion(uuid, region);
            }
            // A failed claim reports which seat was full, adding the region only when one was
            // used, and returns 0 without applying the rank.
            if (!data.claimSeat(rank, region, uuid)) {
                source.func_197021_a(new StringTextComponent(TextFormatting.RED + "No open " + rank.getDisplayName() + " seat" + (region == null ? "" : " in the " + region.getDisplayName())));
                return 0;
            }
        }
        // Ranks that are not slot-based skip the claim and arrive here directly; for slot-based
        // ranks this line is reached only after a successful claim.
        RevoConvictionHelper.applyRank(player, rank, false);
        RevoMissionEventHandler.syncToClient(player);
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Set " + player.func_145748_c_().getString() + "'s rank to " + TextFormatting.GOLD + rank.getDisplayName()), true);
        return 1;
    }

    /**
     * Resolves the region with RevoRegion.byName, treating null as unknown, then clears seats and
     * stores the new region before RevoConvictionHelper.refresh runs, so refresh sees the player's
     * new army and empty seats.
     */
    private static int setArmy(CommandContext<CommandSource> ctx, ServerPlayerEntity player) throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        if (!check(source, player)) return 0;
        String name = StringArgumentType.getString(ctx, "region");
        RevoRegion region = RevoRegion.byName(name);
        if (region == null) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "Unknown army: " + name));
            return 0;
        }
        RevoData data = RevoData.get(player.func_71121_q());
        data.vacateAllSeats(player.func_110124_au()); // moving armies vacates every seat held
        data.setRegion(player.func_110124_au(), region);
        RevoConvictionHelper.refresh(player);
        RevoMissionEventHandler.syncToClient(player);
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Moved " + player.func_145748_c_().getString() + " to the " + TextFormatting.GOLD + region.getDisplayName()), true);
        return 1;
    }

    /**
     * Fails early when RevoData reports no held seat rank, so RevoSeatHelper.vacateSeat is only
     * reached for a player who holds a post; the reason text is passed to it as given.
     */
    private static int vacate(CommandContext<CommandSource> ctx, ServerPlayerEntity player) throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        if (!check(source, player)) return 0;
        RevoData data = RevoData.get(player.func_71121_q());
        if (data.getHeldSeatRank(player.func_110124_au()) == null) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + player.func_145748_c_().getString() + " holds no post."));
            return 0;
        }
        RevoSeatHelper.vacateSeat(player, "Removed by command.");
        RevoMissionEventHandler.syncToClient(player);
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Vacated " + player.func_145748_c_().getString() + "'s post."), true);
        return 1;
    }

    /**
     * Adds a strike through RevoSeatHelper, then reads the count back from RevoData so the message
     * shows the stored total. For example, it shows "2/3 strikes", where 3 is a fixed denominator
     * in the text.
     */
    private static int strike(CommandContext<CommandSource> ctx, ServerPlayerEntity player) throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        if (!check(source, player)) return 0;
        RevoSeatHelper.strike(player.func_71121_q(), player.func_110124_au(), "Struck by command.");
        RevoMissionEventHandler.syncToClient(player);
        int strikes = RevoData.get(player.func_71121_q()).getStrikes(player.func_110124_au());
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + player.func_145748_c_().getString() + " now has " + strikes + "/" + 3 + " strikes."), true);
        return 1;
    }

    /**
     * The success message is sent whenever the target passes check; unlike strike, the strike
     * count is not read back afterwards.
     */
    private static int pardon(CommandContext<CommandSource> ctx, ServerPlayerEntity player) throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        if (!check(source, player)) return 0;
        RevoSeatHelper.pardon(player.func_71121_q(), player.func_110124_au(), "Pardoned by command.");
        RevoMissionEventHandler.syncToClient(player);
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Lifted a strike from " + player.func_145748_c_().getString()), true);
        return 1;
    }

    /**
     * Prints the hierarchy to the sending player: the two global seats, then for each region its
     * commander, captain and officers, then the member total. A player sender is required, but no
     * Revolutionary check applies.
     */
    private static int showChain(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        ServerPlayerEntity p = ctx.getSource().func_197035_h();
        ServerWorld world = p.func_71121_q();
        RevoData data = RevoData.get(world);
        StringBuilder sb = new StringBuilder();
        sb.append(TextFormatting.GOLD).append("Revolutionary Army\n\n");
        appendSeat(sb, world, data.getSupremeCommander(), "Supreme Commander");
        appendSeat(sb, world, data.getChiefOfStaff(), "Chief of Staff");
        for (RevoRegion r : RevoRegion.values()) {
            sb.append("\n").append(TextFormatting.YELLOW).append(r.getDisplayName()).append("\n");
            appendSeat(sb, world, data.getCommander(r), "  Commander");
            appendSeat(sb, world, data.getCaptain(r), "  Captain");
            // The officer count is shown against a fixed 3, followed by one line per officer with
            // the stored member name; two officers print "Officers: 2/3" and then two name lines.
            List<UUID> officers = data.getOfficers(r);
            sb.append(TextFormatting.WHITE).append("  Officers: ").append(TextFormatting.GRAY)
                    .append(officers.size()).append("/").append(3).append("\n");
            for (UUID o : officers) {
                sb.append(TextFormatting.DARK_GRAY).append("    - ")
                        .append(data.getMemberName(o)).append("\n");
            }
        }
        sb.append("\n").append(TextFormatting.GRAY).append("Total members: ").append(data.getMemberCount());
        // The whole report goes out as one message with embedded newlines, sent to the sender with
        // their own UUID.
        p.func_145747_a(new StringTextComponent(sb.toString()), p.func_110124_au());
        return 1;
    }

    /**
     * Writes one "label: holder" line, and a null holder prints "vacant". Strikes appear as a red
     * "[n/3]" suffix only above zero, so a holder with 1 strike shows "Name [1/3]" and one with
     * none shows only the name.
     */
    private static void appendSeat(StringBuilder sb, ServerWorld world, UUID holder, String label) {
        sb.append(TextFormatting.WHITE).append(label).append(": ");
        if (holder == null) {
            sb.append(TextFormatting.DARK_GRAY).append("vacant\n");
            return;
        }
        RevoData data = RevoData.get(world);
        int strikes = data.getStrikes(holder);
        sb.append(TextFormatting.GOLD).append(data.getMemberName(holder));
        if (strikes > 0) {
            sb.append(TextFormatting.RED).append(" [").append(strikes).append("/").append(3).append("]");
        }
        sb.append("\n");
    }
}

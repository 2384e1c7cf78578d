/*
 * Registers the /oldgen command, whose six subcommands inspect and edit the world's
 * OldGenerationData roster of NPC office holders. Each handler loads that data from the source's
 * world. If the data is missing or not initialized, the handler sends an error and returns 0. The
 * suggestion providers instead return an empty list in that case. Refill, clear, revive and remove
 * call OldGenRankSync.sync after they change the roster; status and dead only read it. Revival is
 * checked first by seatBlocker, which asks the live Yonko, admiral, navy, warlord and
 * world-government data whether a matching seat is free.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenRankSync;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ISuggestionProvider;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

public final class OldGenCommands {

    /**
     * Word list for tab completion on refill, clear and remove. It only feeds suggestions, so any
     * other single word still reaches the handlers, which lowercase it and pass it to
     * OldGenerationData.
     */
    private static final String[] CATEGORIES = {
            "yonko", "warlord", "admiral", "holyknight", "gorosei", "all"
    };

    private OldGenCommands() {}

    /**
     * Builds the whole tree in one registration, and the permission requirement on the root covers
     * every branch. Category arguments are single words. Name arguments are greedy strings so that
     * names with spaces parse, which is why a name is always the last argument, even after
     * category in remove.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(
            Commands.func_197057_a("oldgen")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("refill")
                    .then(Commands.func_197056_a("category", StringArgumentType.word())
                        .suggests((ctx, builder) -> ISuggestionProvider.func_197005_b(Arrays.asList(CATEGORIES), builder))
                        .executes(OldGenCommands::refill)))
                .then(Commands.func_197057_a("status").executes(OldGenCommands::status))
                .then(Commands.func_197057_a("clear")
                    .then(Commands.func_197056_a("category", StringArgumentType.word())
                        .suggests((ctx, builder) -> ISuggestionProvider.func_197005_b(Arrays.asList(CATEGORIES), builder))
                        .executes(OldGenCommands::clear)))
                .then(Commands.func_197057_a("revive")
                    .then(Commands.func_197056_a("name", StringArgumentType.greedyString())
                        .suggests(OldGenCommands::suggestDead)
                        .executes(OldGenCommands::revive)))
                .then(Commands.func_197057_a("dead").executes(OldGenCommands::listDead))
                .then(Commands.func_197057_a("remove")
                    .then(Commands.func_197056_a("category", StringArgumentType.word())
                        .suggests((ctx, builder) -> ISuggestionProvider.func_197005_b(Arrays.asList(CATEGORIES), builder))
                        .then(Commands.func_197056_a("name", StringArgumentType.greedyString())
                            .suggests(OldGenCommands::suggestByCategory)
                            .executes(OldGenCommands::remove))))
        );
    }

    /**
     * Reads the category typed earlier in the same command and lowercases it as remove does. It
     * then suggests the living names that OldGenerationData lists for that category.
     */
    private static CompletableFuture<Suggestions> suggestByCategory(CommandContext<CommandSource> ctx, SuggestionsBuilder builder) {
        OldGenerationData data = OldGenerationData.get(ctx.getSource().func_197023_e());
        if (data == null || !data.isInitialized()) return builder.buildFuture();
        String cat = StringArgumentType.getString(ctx, "category").toLowerCase();
        for (String name : data.listAlive(cat)) builder.suggest(name);
        return builder.buildFuture();
    }

    /**
     * The category is lowercased but the name is passed exactly as typed. Sync runs only after
     * removeByCategory reports success, so a failed lookup changes nothing and returns 0.
     */
    private static int remove(CommandContext<CommandSource> ctx) {
        CommandSource source = ctx.getSource();
        ServerWorld world = source.func_197023_e();
        String cat = StringArgumentType.getString(ctx, "category").toLowerCase();
        String name = StringArgumentType.getString(ctx, "name");

        OldGenerationData data = OldGenerationData.get(world);
        if (data == null || !data.isInitialized()) {
            source.func_197021_a(new StringTextComponent("Old generation has not been initialized."));
            return 0;
        }

        if (!data.removeByCategory(cat, name)) {
            source.func_197021_a(new StringTextComponent("No living " + cat + " named '" + name + "'."));
            return 0;
        }
        OldGenRankSync.sync(world);
        source.func_197030_a(new StringTextComponent(name + " has been stripped of their position."), true);
        return 1;
    }

    private static int refill(CommandContext<CommandSource> ctx) {
        CommandSource source = ctx.getSource();
        ServerWorld world = source.func_197023_e();
        String category = StringArgumentType.getString(ctx, "category").toLowerCase();

        OldGenerationData data = OldGenerationData.get(world);
        if (data == null || !data.isInitialized()) {
            source.func_197021_a(new StringTextComponent("Old generation has not been initialized."));
            return 0;
        }

        // The filled count is also the command result. A category with nothing to fill still
        // prints its message and still runs sync, but gives a result of 0.
        int filled = data.refill(category, world.field_73012_v);
        OldGenRankSync.sync(world);
        source.func_197030_a(new StringTextComponent("Refilled " + filled + " position(s) in category: " + category), true);
        return filled;
    }

    /**
     * Read-only snapshot. Only the counts come from the data; the totals after each slash are
     * fixed text here and are not read from any data.
     */
    private static int status(CommandContext<CommandSource> ctx) {
        CommandSource source = ctx.getSource();
        OldGenerationData data = OldGenerationData.get(source.func_197023_e());
        if (data == null || !data.isInitialized()) {
            source.func_197021_a(new StringTextComponent("Old generation has not been initialized."));
            return 0;
        }

        source.func_197030_a(new StringTextComponent(
                "Yonko " + data.getAliveNpcYonkoCount() + "/4" +
                ", Admirals " + data.getAliveNpcAdmiralCount() + "/3" +
                ", Holy Knights " + data.getAliveNpcHolyKnightCount() + "/7" +
                ", Gorosei " + data.getAliveNpcGoroseiCount() + "/5" +
                ", Warlords " + data.getAliveNpcWarlordCount() + "/7"
        ), false);
        return 1;
    }

    private static int clear(CommandContext<CommandSource> ctx) {
        CommandSource source = ctx.getSource();
        ServerWorld world = source.func_197023_e();
        String category = StringArgumentType.getString(ctx, "category").toLowerCase();

        OldGenerationData data = OldGenerationData.get(world);
        if (data == null || !data.isInitialized()) {
            source.func_197021_a(new StringTextComponent("Old generation has not been initialized."));
            return 0;
        }

        // clearDead handles only the dead entries of the given category. The purge count is the
        // result, so an empty purge returns 0 even though the message is sent and sync still runs.
        int removed = data.clearDead(category);
        OldGenRankSync.sync(world);
        source.func_197030_a(new StringTextComponent("Purged " + removed + " dead entry/entries from: " + category), true);
        return removed;
    }

    /**
     * Suggests every dead name from all categories, to match revive's argument, which takes no
     * category.
     */
    private static CompletableFuture<Suggestions> suggestDead(CommandContext<CommandSource> ctx, SuggestionsBuilder builder) {
        OldGenerationData data = OldGenerationData.get(ctx.getSource().func_197023_e());
        if (data == null || !data.isInitialized()) return builder.buildFuture();
        for (String name : data.listDead()) builder.suggest(name);
        return builder.buildFuture();
    }

    private static int revive(CommandContext<CommandSource> ctx) {
        CommandSource source = ctx.getSource();
        ServerWorld world = source.func_197023_e();
        String name = StringArgumentType.getString(ctx, "name");

        OldGenerationData data = OldGenerationData.get(world);
        if (data == null || !data.isInitialized()) {
            source.func_197021_a(new StringTextComponent("Old generation has not been initialized."));
            return 0;
        }

        // A figure can only come back if a matching seat is still free.
        String blocker = seatBlocker(world, data, name);
        if (blocker != null) {
            source.func_197021_a(new StringTextComponent("Cannot revive " + name + ". " + blocker));
            return 0;
        }

        // Because the seat check runs before this call, a blocked attempt never changes the
        // roster. A name that matches no figure makes seatBlocker return null, so it is this call
        // that reports the failure.
        if (!data.revive(name)) {
            source.func_197021_a(new StringTextComponent("No dead figure by that name: " + name));
            return 0;
        }
        OldGenRankSync.sync(world);
        source.func_197030_a(new StringTextComponent(name + " walks again."), true);
        return 1;
    }

    /** @return a reason the figure cannot be revived right now, or null if it can. */
    @Nullable
    private static String seatBlocker(ServerWorld world, OldGenerationData data, String name) {
        // Checks run in a fixed order and the first match decides: a world-government seat from
        // getSeatOf, then Yonko by name, admirals by codename, the single fleet admiral, then
        // warlords. For example, a name that is both a Yonko name and an admiral codename is
        // judged only against Yonko seats.
        WGRank rank = data.getSeatOf(name);
        if (rank != null) {
            return WGData.get(world).hasOpenSlot(rank)
                    ? null : "All " + rank.getDisplayName() + " seats are held.";
        }
        for (OldGenerationData.NpcYonko y : data.getNpcYonkos()) {
            if (y.name.equals(name)) {
                YonkoData ydata = YonkoData.get(world);
                // Missing YonkoData counts as an open seat. The admiral, navy and warlord checks
                // below treat null data the same way.
                return (ydata == null || ydata.canAddYonko()) ? null : "All Yonko seats are held.";
            }
        }
        for (OldGenerationData.NpcAdmiral a : data.getNpcAdmirals()) {
            if (a.codename.equals(name)) {
                AdmiralData adata = AdmiralData.get(world);
                return (adata == null || adata.canAddAdmiral()) ? null : "All Admiral seats are held.";
            }
        }
        OldGenerationData.NpcFleetAdmiral f = data.getNpcFleetAdmiral();
        if (f != null && f.codename.equals(name)) {
            NavyData ndata = NavyData.get(world);
            // The fleet admiral post counts as open only while NavyData holds no fleet admiral
            // UUID.
            return (ndata == null || ndata.getFleetAdmiralUUID() == null) ? null : "The Fleet Admiral's post is held.";
        }
        for (OldGenerationData.NpcWarlord w : data.getNpcWarlords()) {
            if (w.name.equals(name)) {
                WarlordData wdata = WarlordData.get(world);
                return (wdata == null || wdata.canAddWarlord()) ? null : "All Warlord seats are held.";
            }
        }
        // With no match there is no seat to guard, so the decision is left to data.revive.
        return null;
    }

    /**
     * Prints all dead names on one comma-separated line and returns how many there are. When
     * nobody is dead it returns 0 after a notice.
     */
    private static int listDead(CommandContext<CommandSource> ctx) {
        CommandSource source = ctx.getSource();
        OldGenerationData data = OldGenerationData.get(source.func_197023_e());
        if (data == null || !data.isInitialized()) {
            source.func_197021_a(new StringTextComponent("Old generation has not been initialized."));
            return 0;
        }

        List<String> dead = data.listDead();
        if (dead.isEmpty()) {
            source.func_197030_a(new StringTextComponent("Nobody has fallen yet."), false);
            return 0;
        }

        source.func_197030_a(new StringTextComponent(String.join(", ", dead)), false);
        return dead.size();
    }
}

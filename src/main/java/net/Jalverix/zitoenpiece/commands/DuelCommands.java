/*
 * Registers the /duel command tree and sends each branch to the arena registry or to one of three
 * duel manager singletons. Arena setup takes three steps with state stored per admin: pos1 and
 * pos2 record a corner and the current dimension in a pending selection, and set turns that
 * selection into an arena and then clears it. The player branches (casual invite, accept, decline,
 * yonko, mihawk) pass the executing player to the matching manager and turn its boolean into a
 * command result of 1 or 0. Disabling the system and the cancel-all branch both call cancelAll on
 * the casual and Mihawk managers.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;

import net.Jalverix.zitoenpiece.duels.DuelManager;
import net.Jalverix.zitoenpiece.duels.MihawkDuelManager;
import net.Jalverix.zitoenpiece.duels.YonkoDuelManager;
import net.Jalverix.zitoenpiece.duels.arena.DuelArena;
import net.Jalverix.zitoenpiece.duels.arena.DuelArenaRegistry;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/** {@code /duel ...} — arena admin + runtime challenge commands. */
public final class DuelCommands
{
    /**
     * Suggests every DuelArena.Type constant in lower case; Brigadier suggestions are hints only,
     * so any other word still reaches Type.parse in setArena.
     */
    private static final SuggestionProvider<CommandSource> ARENA_TYPE_SUGGESTIONS = (ctx, builder) -> {
        for (DuelArena.Type t : DuelArena.Type.values()) builder.suggest(t.name().toLowerCase());
        return builder.buildFuture();
    };
    /**
     * Reads names from the registry each time suggestions are requested, so added or removed
     * arenas show up at once; with a null registry nothing is suggested and the empty builder is
     * still returned.
     */
    private static final SuggestionProvider<CommandSource> ARENA_NAME_SUGGESTIONS = (ctx, builder) -> {
        DuelArenaRegistry r = DuelArenaRegistry.get();
        if (r != null) for (String n : r.getArenaNames()) builder.suggest(n);
        return builder.buildFuture();
    };

    private DuelCommands() {}

    public static void register(CommandDispatcher<CommandSource> dispatcher)
    {
        // Brigadier picks a matching literal child before an argument child, so /duel accept,
        // /duel arenas or /duel mihawk never resolve as a player with that name; only words that
        // match no literal reach the casual invite branch at the end.
        dispatcher.register(Commands.func_197057_a("duel")

            // ── /duel enable | disable (admin) ──
            .then(Commands.func_197057_a("enable").requires(s -> s.func_197034_c(2))
                .executes(c -> setEnabled(c.getSource(), true)))
            .then(Commands.func_197057_a("disable").requires(s -> s.func_197034_c(2))
                .executes(c -> setEnabled(c.getSource(), false)))

            // ── /duel pos1 | pos2 (admin): remember a position at your feet ──
            .then(Commands.func_197057_a("pos1").requires(s -> s.func_197034_c(2))
                .executes(c -> setPos(c.getSource(), 1)))
            .then(Commands.func_197057_a("pos2").requires(s -> s.func_197034_c(2))
                .executes(c -> setPos(c.getSource(), 2)))

            // ── /duel set <name> <type> (admin): commit the stored positions as an arena ──
            .then(Commands.func_197057_a("set").requires(s -> s.func_197034_c(2))
                .then(Commands.func_197056_a("name", StringArgumentType.word())
                    .then(Commands.func_197056_a("type", StringArgumentType.word())
                        .suggests(ARENA_TYPE_SUGGESTIONS)
                        .executes(c -> setArena(c.getSource(),
                            StringArgumentType.getString(c, "name"),
                            StringArgumentType.getString(c, "type"))))))

            // ── /duel arenas ──  list (anyone)
            .then(Commands.func_197057_a("arenas")
                .executes(c -> listArenas(c.getSource())))

            // ── /duel removearena <name> (admin) ──
            .then(Commands.func_197057_a("removearena").requires(s -> s.func_197034_c(2))
                .then(Commands.func_197056_a("name", StringArgumentType.word())
                    .suggests(ARENA_NAME_SUGGESTIONS)
                    .executes(c -> removeArena(c.getSource(), StringArgumentType.getString(c, "name")))))

            // ── /duel freearena <name> (admin) ──  release a stuck busy claim
            .then(Commands.func_197057_a("freearena").requires(s -> s.func_197034_c(2))
                .then(Commands.func_197056_a("name", StringArgumentType.word())
                    .suggests(ARENA_NAME_SUGGESTIONS)
                    .executes(c -> freeArena(c.getSource(), StringArgumentType.getString(c, "name")))))

            // ── /duel accept [challenger] | /duel decline ──
            .then(Commands.func_197057_a("accept")
                .executes(c -> accept(c.getSource(), null))
                .then(Commands.func_197056_a("challenger", EntityArgument.func_197096_c())
                    .executes(c -> accept(c.getSource(), EntityArgument.func_197089_d(c, "challenger")))))
            .then(Commands.func_197057_a("decline")
                .executes(c -> decline(c.getSource())))

            // ── /duel cancel [target] (admin) ──
            .then(Commands.func_197057_a("cancel").requires(s -> s.func_197034_c(2))
                .executes(DuelCommands::cancelAll)
                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                    .executes(c -> cancelOne(c.getSource(), EntityArgument.func_197089_d(c, "target")))))

            // ── /duel yonko <target> | accept | decline ──
            .then(Commands.func_197057_a("yonko")
                .then(Commands.func_197057_a("accept").executes(DuelCommands::yonkoAccept))
                .then(Commands.func_197057_a("decline").executes(DuelCommands::yonkoDecline))
                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c()).executes(DuelCommands::yonkoChallenge)))

            // ── /duel mihawk ──
            .then(Commands.func_197057_a("mihawk").executes(DuelCommands::mihawk))

            // ── /duel <player> (casual invitation) ──
            .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                .executes(c -> invite(c.getSource(), EntityArgument.func_197089_d(c, "target"))))
        );
    }

    // ── system + stored-position admin ──

    private static int setEnabled(CommandSource source, boolean enable)
    {
        // DuelArenaRegistry.get() can return null, so every registry-using branch checks it first
        // and returns 0 with an error.
        DuelArenaRegistry r = DuelArenaRegistry.get();
        if (r == null) { source.func_197021_a(new StringTextComponent("Arena registry unavailable.")); return 0; }
        r.setEnabled(enable);
        // Disabling does more than clear the flag: running casual and Mihawk duels are cancelled
        // through their managers.
        if (!enable)
        {
            DuelManager.getInstance().cancelAll();
            MihawkDuelManager.getInstance().cancelAll();
            source.func_197030_a(new StringTextComponent(TextFormatting.RED + "Duel system disabled. All active duels cancelled."), true);
            return 1;
        }
        // Enabling with zero arenas still succeeds and returns 1, but the reply warns and lists
        // the three setup commands.
        if (r.getArenas().isEmpty())
        {
            source.func_197030_a(new StringTextComponent(TextFormatting.YELLOW + "Duel system enabled, but no arenas exist. "
                    + "Use /duel pos1, /duel pos2, /duel set <name> <type>."), true);
            return 1;
        }
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Duel system enabled."), true);
        return 1;
    }

    /**
     * Declares CommandSyntaxException because getting the player from the source can throw it, and
     * Brigadier reports that to the sender.
     */
    private static int setPos(CommandSource source, int n) throws CommandSyntaxException
    {
        ServerPlayerEntity admin = source.func_197035_h();
        BlockPos pos = admin.func_233580_cy_();
        // The selection is fetched here with pending(), while setArena reads it with peekPending()
        // and checks it for null.
        DuelArenaRegistry.PendingSelection sel = DuelArenaRegistry.pending(admin.func_110124_au());
        if (n == 1) sel.pos1 = pos; else sel.pos2 = pos;
        // The dimension is overwritten on every call, so if pos1 is taken in one dimension and
        // pos2 in another, the arena uses the dimension of whichever was set last.
        sel.dimension = admin.field_70170_p.func_234923_W_();
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Position " + n + " set to "
                + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p()), false);
        // The hint appears once both corners are stored, whichever order pos1 and pos2 were run
        // in.
        if (sel.pos1 != null && sel.pos2 != null)
            source.func_197030_a(new StringTextComponent(TextFormatting.GRAY + "Both set. Now use /duel set <name> <type>"), false);
        return 1;
    }

    private static int setArena(CommandSource source, String name, String typeArg) throws CommandSyntaxException
    {
        ServerPlayerEntity admin = source.func_197035_h();
        DuelArenaRegistry r = DuelArenaRegistry.get();
        if (r == null) { source.func_197021_a(new StringTextComponent("Arena registry unavailable.")); return 0; }

        // Type.parse returns null for text it does not recognise, and that is reported along with
        // the valid type words.
        DuelArena.Type type = DuelArena.Type.parse(typeArg);
        if (type == null) { source.func_197021_a(new StringTextComponent("Unknown type '" + typeArg + "'. Valid: casual, yonko, mihawk")); return 0; }

        // peekPending may return null when no pos command has run; both corners must be present,
        // but the stored dimension is not checked here.
        DuelArenaRegistry.PendingSelection sel = DuelArenaRegistry.peekPending(admin.func_110124_au());
        if (sel == null || sel.pos1 == null || sel.pos2 == null)
        { source.func_197021_a(new StringTextComponent("Set both positions first with /duel pos1 and /duel pos2")); return 0; }

        DuelArena existing = r.getArena(name);
        // An existing arena's own getName() is reused, so a redefinition keeps the stored
        // spelling; for example, if getArena("colosseum") returns an arena named "Colosseum", the
        // updated arena stays "Colosseum".
        String canonical = existing != null ? existing.getName() : name;
        // An arena that is in use can't be redefined; the admin must /duel freearena or wait.
        if (existing != null && DuelArenaRegistry.isOccupied(canonical))
        { source.func_197021_a(new StringTextComponent("Arena '" + canonical + "' is in use. Wait, or /duel freearena " + canonical)); return 0; }

        // The same addArena call handles both create and update, and only the message differs. The
        // pending selection is cleared only on success, because every failure above returns
        // earlier, so a failed attempt keeps the corners for a retry.
        r.addArena(new DuelArena(canonical, type, sel.pos1, sel.pos2, sel.dimension));
        DuelArenaRegistry.clearPending(admin.func_110124_au());
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + (existing != null ? "Updated " : "Created ")
                + type.display() + " arena '" + canonical + "'"), true);
        return 1;
    }

    private static int listArenas(CommandSource source)
    {
        DuelArenaRegistry r = DuelArenaRegistry.get();
        if (r == null) { source.func_197021_a(new StringTextComponent("Arena registry unavailable.")); return 0; }

        // The enabled/disabled status line is printed even when no arenas exist.
        source.func_197030_a(new StringTextComponent(TextFormatting.GOLD + "Duel system: "
                + (r.isEnabled() ? (TextFormatting.GREEN + "ENABLED") : (TextFormatting.RED + "DISABLED"))), false);
        // The command result is 0 with no arenas and otherwise the total arena count from the
        // final return.
        if (r.getArenas().isEmpty())
        { source.func_197030_a(new StringTextComponent(TextFormatting.GRAY + "No arenas defined."), false); return 0; }

        // Output is grouped by type in enum order and skips types with no arenas; the header shows
        // countFree over the list size, e.g. "(1/3 free)" when countFree gives 1 for a list of
        // three.
        for (DuelArena.Type t : DuelArena.Type.values())
        {
            List<DuelArena> list = r.getArenasOfType(t);
            if (list.isEmpty()) continue;
            source.func_197030_a(new StringTextComponent(TextFormatting.GOLD + t.display()
                    + TextFormatting.GRAY + " (" + r.countFree(t) + "/" + list.size() + " free)"), false);
            for (DuelArena a : list)
            {
                // Occupancy is a static lookup by name, separate from the registry instance, and
                // each arena line is coloured from it.
                boolean busy = DuelArenaRegistry.isOccupied(a.getName());
                source.func_197030_a(new StringTextComponent((busy ? TextFormatting.RED + "  [busy] " : TextFormatting.AQUA + "  [free] ") + a.getName()), false);
            }
        }
        return r.getArenas().size();
    }

    private static int removeArena(CommandSource source, String name)
    {
        DuelArenaRegistry r = DuelArenaRegistry.get();
        // With no registry this returns 0 without any message.
        if (r == null) return 0;
        // Refuse to delete an arena that is in use.
        if (DuelArenaRegistry.isOccupied(name))
        { source.func_197021_a(new StringTextComponent("Arena '" + name + "' is in use.")); return 0; }
        // The busy check runs before removal, so a false result from removeArena here only means
        // no arena has that name.
        if (!r.removeArena(name)) { source.func_197021_a(new StringTextComponent("No arena named '" + name + "'.")); return 0; }
        source.func_197030_a(new StringTextComponent(TextFormatting.YELLOW + "Removed arena '" + name + "'"), true);
        return 1;
    }

    private static int freeArena(CommandSource source, String name)
    {
        DuelArenaRegistry r = DuelArenaRegistry.get();
        if (r == null) return 0;
        // The arena is looked up first so that release gets the DuelArena object and the reply
        // uses its stored name rather than the typed one.
        DuelArena a = r.getArena(name);
        if (a == null) { source.func_197021_a(new StringTextComponent("No arena named '" + name + "'.")); return 0; }
        DuelArenaRegistry.release(a);
        source.func_197030_a(new StringTextComponent(TextFormatting.YELLOW + "Force-freed arena '" + a.getName() + "'"), true);
        return 1;
    }

    // ── casual invitation ──

    private static int invite(CommandSource source, ServerPlayerEntity target) throws CommandSyntaxException
    {
        ServerPlayerEntity c = source.func_197035_h();
        // Validation and player messages for the invitation happen inside initiateDuel; this only
        // turns its boolean into 1 or 0.
        return DuelManager.getInstance().initiateDuel(c, target) ? 1 : 0;
    }

    private static int accept(CommandSource source, ServerPlayerEntity challenger) throws CommandSyntaxException
    {
        ServerPlayerEntity t = source.func_197035_h();
        // challenger is null for a bare /duel accept and a player for the argument form;
        // acceptChallenge receives both forms.
        return DuelManager.getInstance().acceptChallenge(t, challenger) ? 1 : 0;
    }

    private static int decline(CommandSource source) throws CommandSyntaxException
    {
        ServerPlayerEntity t = source.func_197035_h();
        // declineChallenge returns nothing here, so the command always reports 1.
        DuelManager.getInstance().declineChallenge(t);
        return 1;
    }

    // ── cancel ──

    private static int cancelAll(CommandContext<CommandSource> ctx)
    {
        // Only the casual and Mihawk managers are cleared; YonkoDuelManager is not called, which
        // matches setEnabled(false).
        DuelManager.getInstance().cancelAll();
        MihawkDuelManager.getInstance().cancelAll();
        ctx.getSource().func_197030_a(new StringTextComponent("All duels cancelled."), true);
        return 1;
    }

    private static int cancelOne(CommandSource source, ServerPlayerEntity target)
    {
        // The casual manager is checked first and the Mihawk manager second, so a player found in
        // a casual duel is not looked up in the Mihawk manager.
        if (DuelManager.getInstance().isPlayerInDuel(target.func_110124_au()))
        {
            DuelManager.getInstance().cancelDuel(target.func_110124_au());
            source.func_197030_a(new StringTextComponent("Cancelled duel involving " + target.func_200200_C_().getString()), true);
            return 1;
        }
        if (MihawkDuelManager.getInstance().isPlayerInMihawkDuel(target.func_110124_au()))
        {
            // The Mihawk branch calls onPlayerDisconnect for the target instead of a cancel
            // method, and then reports the duel as cancelled.
            MihawkDuelManager.getInstance().onPlayerDisconnect(target.func_110124_au());
            source.func_197030_a(new StringTextComponent("Cancelled Mihawk duel for " + target.func_200200_C_().getString()), true);
            return 1;
        }
        source.func_197021_a(new StringTextComponent(target.func_200200_C_().getString() + " is not in a duel."));
        return 0;
    }

    // ── yonko ──

    private static int yonkoChallenge(CommandContext<CommandSource> ctx) throws CommandSyntaxException
    {
        // The executing player is the challenger and the target comes from the argument, while the
        // yonko accept and decline branches pass only the executing player.
        ServerPlayerEntity c = ctx.getSource().func_197035_h();
        ServerPlayerEntity t = EntityArgument.func_197089_d(ctx, "target");
        return YonkoDuelManager.getInstance().initiateChallenge(c, t) ? 1 : 0;
    }

    private static int yonkoAccept(CommandContext<CommandSource> ctx) throws CommandSyntaxException
    {
        ServerPlayerEntity p = ctx.getSource().func_197035_h();
        return YonkoDuelManager.getInstance().acceptChallenge(p) ? 1 : 0;
    }

    private static int yonkoDecline(CommandContext<CommandSource> ctx) throws CommandSyntaxException
    {
        ServerPlayerEntity p = ctx.getSource().func_197035_h();
        YonkoDuelManager.getInstance().declineChallenge(p);
        return 1;
    }

    // ── mihawk ──

    private static int mihawk(CommandContext<CommandSource> ctx) throws CommandSyntaxException
    {
        // Takes no target: startMihawkDuel receives only the executing player, and its boolean
        // becomes 1 or 0.
        ServerPlayerEntity c = ctx.getSource().func_197035_h();
        return MihawkDuelManager.getInstance().startMihawkDuel(c) ? 1 : 0;
    }
}

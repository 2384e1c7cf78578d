/*
 * Registers /yonko, gated at level 3, for managing Emperor seats held in the world's YonkoData.
 * add and remove act on online players; on success they sync the player's client through
 * YonkoSyncHelper and log a news event stamped with wall-clock milliseconds. removenpc clears an
 * NPC seat by its NpcIdentity UUID and has OldGenerationData kill that NPC. list names each seat
 * by NPC identity, online player or shortened UUID. ep reports whether a player passes
 * YonkoChecker's hard gates and prints the EmperorPointsCalculator breakdown only when they do.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.piratestatus.EmperorPointsCalculator;
import net.Jalverix.zitoenpiece.events.yonko.YonkoChecker;
import net.Jalverix.zitoenpiece.events.yonko.YonkoSyncHelper;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

/**
 * All subcommands require permission level 3.
 *
 * /yonko add    <player> — promotes a player to Yonko
 * /yonko remove <player> — strips Yonko rank
 * /yonko removenpc <name> — strips an NPC from the Emperors and kills them
 * /yonko list            — lists all current Yonko
 * /yonko ep [player]     — shows Emperor Points breakdown
 */
public final class YonkoCommands {

    /**
     * Private constructor: only static registration and handlers live here.
     */
    private YonkoCommands() {}

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // Under ep, the executes attached to the literal itself makes the target optional: a bare
        // /yonko ep runs handleEpSelf, while one with a selector runs handleEpTarget.
        dispatcher.register(
            Commands.func_197057_a("yonko")
                .requires(src -> src.func_197034_c(3))

                // ── /yonko add <target> ──────────────────────────────────────
                .then(Commands.func_197057_a("add")
                    .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                        .executes(c -> addYonko(c.getSource(),
                                EntityArgument.func_197089_d(c, "target"))))
                )

                // ── /yonko remove <target> ───────────────────────────────────
                .then(Commands.func_197057_a("remove")
                    .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                        .executes(c -> removeYonko(c.getSource(),
                                EntityArgument.func_197089_d(c, "target"))))
                )

                // ── /yonko removenpc <name> ──────────────────────────────────
                .then(Commands.func_197057_a("removenpc")
                    .then(Commands.func_197056_a("name", StringArgumentType.greedyString())
                        .executes(c -> removeNpcYonko(c.getSource(),
                                StringArgumentType.getString(c, "name"))))
                )

                // ── /yonko list ──────────────────────────────────────────────
                .then(Commands.func_197057_a("list")
                        .executes(c -> listYonko(c.getSource())))

                // ── /yonko ep [target] ───────────────────────────────────────
                .then(Commands.func_197057_a("ep")
                    .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                        .executes(YonkoCommands::handleEpTarget))
                    .executes(YonkoCommands::handleEpSelf)
                )
        );
    }

    private static int handleEpTarget(CommandContext<CommandSource> c)
            throws CommandSyntaxException {
        // The selector must match one online player; otherwise the declared CommandSyntaxException
        // ends the command before any output.
        ServerPlayerEntity target = EntityArgument.func_197089_d(c, "target");
        // The gate result is computed once and drives both the PASSED/FAILED line and whether the
        // breakdown is shown.
        boolean passesGates = YonkoChecker.passesHardGates(target);

        c.getSource().func_197030_a(new StringTextComponent(
                TextFormatting.GOLD + "Emperor Points: " + target.func_200200_C_().getString()
        ), false);
        c.getSource().func_197030_a(new StringTextComponent(
                TextFormatting.GRAY + "Hard Gates: " +
                (passesGates ? TextFormatting.GREEN + "PASSED" : TextFormatting.RED + "FAILED")
        ), false);

        if (passesGates) {
            String breakdown = EmperorPointsCalculator.getBreakdown(target);
            // The breakdown is one string split on newlines, with each piece sent as its own
            // indented line; "A\nB" gives two messages, and trailing empty pieces are dropped by
            // String.split.
            for (String line : breakdown.split("\n")) {
                c.getSource().func_197030_a(new StringTextComponent(TextFormatting.GRAY + "  " + line), false);
            }
        }
        return 1;
    }

    private static int removeNpcYonko(CommandSource source, String name) {
        ServerWorld world = source.func_197023_e();
        YonkoData data = YonkoData.get(world);
        // The seat is found through the UUID NpcIdentity.of returns for the typed name; the greedy
        // argument allows names with spaces.
        UUID id = NpcIdentity.of(name);
        if (!data.isYonko(id)) {
            source.func_197021_a(new StringTextComponent("No NPC Emperor named '" + name + "' holds a seat."));
            return 0;
        }
        // The removal result is ignored because isYonko just confirmed the seat; an NPC gets no
        // client sync.
        data.removeYonko(id);
        OldGenerationData oldGen = OldGenerationData.get(world);
        // The NPC is killed by name; when OldGenerationData is absent, the seat is still cleared.
        if (oldGen != null) oldGen.killNpcYonko(name);
        source.func_197030_a(new StringTextComponent(
                TextFormatting.RED + name + " has been removed from the Emperors."), true);
        return 1;
    }

    private static int handleEpSelf(CommandContext<CommandSource> c)
            throws CommandSyntaxException {
        // Here the subject is the command's own source rather than a selector argument, so the
        // header says "Your" instead of a name.
        ServerPlayerEntity player = c.getSource().func_197035_h();
        boolean passesGates = YonkoChecker.passesHardGates(player);

        c.getSource().func_197030_a(new StringTextComponent(
                TextFormatting.GOLD + "Your Emperor Points"
        ), false);
        c.getSource().func_197030_a(new StringTextComponent(
                TextFormatting.GRAY + "Hard Gates: " +
                (passesGates ? TextFormatting.GREEN + "PASSED" : TextFormatting.RED + "FAILED")
        ), false);

        if (passesGates) {
            String breakdown = EmperorPointsCalculator.getBreakdown(player);
            for (String line : breakdown.split("\n")) {
                c.getSource().func_197030_a(new StringTextComponent(TextFormatting.GRAY + "  " + line), false);
            }
        }
        return 1;
    }

    // ── /yonko add ────────────────────────────────────────────────────────────

    private static int addYonko(CommandSource source, ServerPlayerEntity target)
            throws CommandSyntaxException {

        ServerWorld world  = source.func_197023_e();
        YonkoData   data   = YonkoData.get(world);
        UUID targetUUID    = target.func_110124_au();

        // Re-adding an existing Yonko is reported as ordinary feedback with result 1, not as an
        // error.
        if (data.isYonko(targetUUID)) {
            source.func_197030_a(new StringTextComponent(
                    target.func_200200_C_().getString() + " is already a Yonko."
            ), false);
            return 1;
        }

        // The capacity decision belongs to canAddYonko; the "4/4" text, like the "/4" in
        // listYonko, is a fixed literal.
        if (!data.canAddYonko()) {
            source.func_197021_a(new StringTextComponent(
                    "All Yonko slots are filled (4/4)."
            ));
            return 0;
        }

        // If addYonko still returns false after both guards, the command returns 0 with no
        // message, and no sync or news entry happens.
        if (data.addYonko(targetUUID)) {
            source.func_197030_a(new StringTextComponent(
                    TextFormatting.GOLD + target.func_200200_C_().getString()
                    + " has been promoted to Yonko."
            ), true);
            YonkoSyncHelper.syncToClient(target);
            MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
            // The news store may be absent; when present, the entry uses System.currentTimeMillis
            // as its timestamp.
            if (newsData != null)
                newsData.recordEvent(target, "CROWNED_YONKO", System.currentTimeMillis(), "admin promotion");
            return 1;
        }
        return 0;
    }

    // ── /yonko remove ─────────────────────────────────────────────────────────

    private static int removeYonko(CommandSource source, ServerPlayerEntity target)
            throws CommandSyntaxException {

        ServerWorld world  = source.func_197023_e();
        YonkoData   data   = YonkoData.get(world);
        UUID targetUUID    = target.func_110124_au();

        // Non-holders are rejected here, so removeYonko below always runs on a confirmed seat and
        // its result is not checked.
        if (!data.isYonko(targetUUID)) {
            source.func_197021_a(new StringTextComponent(
                    target.func_200200_C_().getString() + " is not a Yonko."
            ));
            return 0;
        }

        data.removeYonko(targetUUID);
        source.func_197030_a(new StringTextComponent(
                TextFormatting.RED + target.func_200200_C_().getString()
                + " has been stripped of the Yonko title."
        ), true);
        // Sync follows the removal so the client drops the title it shows.
        YonkoSyncHelper.syncToClient(target);
        MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
        if (newsData != null)
            newsData.recordEvent(target, "STRIPPED_YONKO", System.currentTimeMillis(), "admin demotion");
        return 1;
    }

    private static int listYonko(CommandSource source) {
        ServerWorld world = source.func_197023_e();
        YonkoData data   = YonkoData.get(world);

        // The header pairs the live count with a fixed denominator of 4, e.g. "Yonko: 3/4".
        source.func_197030_a(new StringTextComponent(
                TextFormatting.GOLD + "Yonko: " + data.getCurrentYonkoCount() + "/" + 4
        ), false);

        MinecraftServer server = source.func_197028_i();
        for (UUID uuid : data.getYonkoList()) {
            String name = NpcIdentity.resolve(world, uuid);
            if (name == null) {
                // Unlike /warlord list there is no profile-cache step, so an offline player's seat
                // falls straight back to the first eight characters of the UUID.
                ServerPlayerEntity player = server.func_184103_al().func_177451_a(uuid);
                if (player != null) { name = player.func_200200_C_().getString(); }
                else { name = uuid.toString().substring(0, 8); }
            }
            source.func_197030_a(new StringTextComponent(
                    TextFormatting.DARK_RED + " - " + TextFormatting.WHITE + name
            ), false);
        }

        // The command result is the seat count, e.g. 3 with three seats held and 0 when empty, not
        // the usual 1.
        return data.getCurrentYonkoCount();
    }
}

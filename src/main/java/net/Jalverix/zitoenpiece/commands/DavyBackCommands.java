/*
 * Provides /davyback pick and /davyback claim. Each takes one player argument and passes the
 * calling player, as captain, plus that player to the shared DavyBackFightManager. The manager
 * decides whether the action is allowed; each handler turns its boolean result into 1 or 0.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Jalverix.zitoenpiece.davyback.DavyBackFightManager;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;

public final class DavyBackCommands {

    private DavyBackCommands() {}

    /**
     * Both subcommands reuse the argument name "player". Each lives on a separate branch, so each
     * handler reads its own value.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        LiteralArgumentBuilder<CommandSource> builder = Commands.func_197057_a("davyback")
                .then(Commands.func_197057_a("pick")
                        .then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
                                .executes(DavyBackCommands::handlePick)))
                .then(Commands.func_197057_a("claim")
                        .then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
                                .executes(DavyBackCommands::handleClaim)));

        dispatcher.register(builder);
    }

    /**
     * Returns 1 only when selectFighter accepts. Any checks or messages happen inside the manager,
     * not here.
     */
    private static int handlePick(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity captain = context.getSource().func_197035_h();
        ServerPlayerEntity fighter = EntityArgument.func_197089_d(context, "player");

        DavyBackFightManager mgr = DavyBackFightManager.getInstance();
        return mgr.selectFighter(captain, fighter) ? 1 : 0;
    }

    /**
     * Returns 1 only when claimMember accepts. If resolving either player fails, the manager is
     * never reached.
     */
    private static int handleClaim(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity captain = context.getSource().func_197035_h();
        ServerPlayerEntity target = EntityArgument.func_197089_d(context, "player");

        DavyBackFightManager mgr = DavyBackFightManager.getInstance();
        return mgr.claimMember(captain, target) ? 1 : 0;
    }
}

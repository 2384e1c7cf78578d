/*
 * Builds /colosseum join, which enters the calling player into whichever ColosseumWorldEvent is
 * active at that moment. register subscribes to nothing, so the caller must pass it the server's
 * dispatcher.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Jalverix.zitoenpiece.worldevent.colosseum.ColosseumWorldEvent;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;

public final class ColosseumCommands {

    private ColosseumCommands() {}

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        LiteralArgumentBuilder<CommandSource> builder = Commands.func_197057_a("colosseum")
                .then(Commands.func_197057_a("join")
                        .executes(ColosseumCommands::handleJoin));

        dispatcher.register(builder);
    }

    /**
     * Returns 0 when no tournament is active or when tryRegister refuses the player, and 1
     * otherwise. This method sends a message only in the no-tournament case.
     */
    private static int handleJoin(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ColosseumWorldEvent colosseum = ColosseumWorldEvent.getActive();
        // getActive is read on every call rather than cached, so a join sent between tournaments
        // lands here.
        if (colosseum == null) {
            context.getSource().func_197021_a(new StringTextComponent("No Colosseum tournament is active!"));
            return 0;
        }

        boolean registered = colosseum.tryRegister(player);
        return registered ? 1 : 0;
    }
}

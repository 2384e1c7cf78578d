/*
 * Registers /navybribe accept, offered only when the source entity is a ServerPlayerEntity.
 * Running it passes the executing player to NavyBribeHandler.acceptBribe and always returns 1.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.Jalverix.zitoenpiece.events.navy.NavyBribeHandler;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;

public final class NavyMissionCommand {

    private NavyMissionCommand() {}

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // The requires check hides the command from the console and from non-player sources.
        dispatcher.register(Commands.func_197057_a("navybribe")
                .requires(src -> src.func_197022_f() instanceof ServerPlayerEntity)
                .then(Commands.func_197057_a("accept")
                        .executes(ctx -> {
                            ServerPlayerEntity player = ctx.getSource().func_197035_h();
                            NavyBribeHandler.acceptBribe(player);
                            return 1;
                        }))
        );
    }
}

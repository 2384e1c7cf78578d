/*
 * Registers a /bountyduel command whose accept and refuse subcommands hand the calling player to
 * the shared BountyEncounterManager instance. The encounter state lives in that manager; this
 * class holds none. Both handlers always return 1, so Brigadier counts the command as successful
 * whatever the manager decides.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Jalverix.zitoenpiece.duels.BountyEncounterManager;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class BountyDuelCommand {

    /**
     * Forge finds this static method through the class-level EventBusSubscriber annotation and
     * calls it when commands are registered.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Both subcommands hang off one root literal. The root has no executes of its own, so a
        // bare /bountyduel is not a complete command.
        LiteralArgumentBuilder<CommandSource> root = Commands.func_197057_a("bountyduel");

        root.then(Commands.func_197057_a("accept").executes(BountyDuelCommand::accept));
        root.then(Commands.func_197057_a("refuse").executes(BountyDuelCommand::refuse));

        event.getDispatcher().register(root);
    }

    /**
     * If resolving the player throws CommandSyntaxException, the exception propagates to Brigadier
     * and the manager is never called.
     */
    private static int accept(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        ServerPlayerEntity player = ctx.getSource().func_197035_h();
        BountyEncounterManager.getInstance().accept(player);
        return 1;
    }

    private static int refuse(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        ServerPlayerEntity player = ctx.getSource().func_197035_h();
        BountyEncounterManager.getInstance().refuse(player);
        return 1;
    }
}

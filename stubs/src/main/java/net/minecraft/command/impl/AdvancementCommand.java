// Stand-in for Minecraft 1.16.5: net.minecraft.command.impl.AdvancementCommand, the game's /advancement grant.
package net.minecraft.command.impl;

import java.util.Collection;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.advancements.Advancement;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.command.arguments.ResourceLocationArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

public class AdvancementCommand {
    private AdvancementCommand() {
    }

    /** register: /advancement grant <targets> only <advancement> (operators, level 2). */
    public static void func_198199_a(CommandDispatcher<CommandSource> dispatcher) {
        // Only grant with only is registered; Minecraft also has revoke, the from, through, until
        // and everything modes, and an optional criterion.
        dispatcher.register(Commands.func_197057_a("advancement").requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("grant")
                        .then(Commands.func_197056_a("targets", EntityArgument.func_197094_d())
                                .then(Commands.func_197057_a("only")
                                        .then(Commands.func_197056_a("advancement", ResourceLocationArgument.func_197197_a())
                                                .executes(context -> grant(context.getSource(), EntityArgument.func_197090_e(context, "targets"),
                                                        ResourceLocationArgument.func_197195_e(context, "advancement"))))))));
    }

    /** Every criterion of the advancement is granted to each target; answers how many targets got it. */
    private static int grant(CommandSource source, Collection<ServerPlayerEntity> targets, ResourceLocation id) throws CommandSyntaxException {
        Advancement advancement = source.func_197028_i().func_191949_aK().func_192778_a(id);
        if (advancement == null) {
            source.func_197021_a(new StringTextComponent("Unknown advancement: " + id));
            return 0;
        }
        int granted = 0;
        for (ServerPlayerEntity player : targets) {
            boolean any = false;
            for (String criterion : advancement.getCriteria()) any |= player.func_192039_O().func_192750_a(advancement, criterion);
            // Minecraft reports once after the loop and fails the command only when no target got
            // it; this stub reports each player.
            if (any) {
                granted++;
                source.func_197030_a(new StringTextComponent("Granted the advancement [" + id + "] to " + player.func_200200_C_().getString()), true);
            } else {
                source.func_197021_a(new StringTextComponent("Couldn't grant advancement [" + id + "] to " + player.func_200200_C_().getString() + " as they already have it"));
            }
        }
        return granted;
    }
}

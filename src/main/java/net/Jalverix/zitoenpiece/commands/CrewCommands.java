/*
 * Provides /crew accept <player>, with which a captain promotes someone in their own crew to full
 * member via DavyBackMemberTracker. The crew is looked up in the world data, membership is
 * checked, the tracker is updated, and then both players are told.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Jalverix.zitoenpiece.davyback.DavyBackMemberTracker;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

public final class CrewCommands {

    private CrewCommands() {}

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        LiteralArgumentBuilder<CommandSource> builder = Commands.func_197057_a("crew")
                .then(Commands.func_197057_a("accept")
                        .then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
                                .executes(CrewCommands::handleAccept)));

        dispatcher.register(builder);
    }

    /**
     * The caller is treated as the captain, and the player argument is the member being accepted.
     */
    private static int handleAccept(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity captain = context.getSource().func_197035_h();
        ServerPlayerEntity member = EntityArgument.func_197089_d(context, "player");

        // Only the captain of the crew the member is in may accept him.
        ExtendedWorldData worldData = ExtendedWorldData.get();
        // Missing world data and a caller who captains no crew both collapse to a null crew. A
        // non-captain and a captain of a different crew therefore get the same refusal.
        Crew crew = worldData == null ? null : worldData.getCrewWithCaptain(captain.func_110124_au());
        if (crew == null || !crew.hasMember(member.func_110124_au())) {
            captain.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "Only " + member.func_200200_C_().getString() + "'s captain can accept them!"),
                    captain.func_110124_au());
            return 0;
        }

        // The tracker is reached only after the membership check passes. Whether the member was
        // already accepted is not checked here.
        DavyBackMemberTracker.acceptMember(member.func_110124_au());

        // The confirmation goes to the captain first, then to the member, each addressed by their
        // own UUID.
        captain.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + member.func_200200_C_().getString() + " is now a full crew member!"),
                captain.func_110124_au());
        member.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "Your captain has accepted you as a true crew member!"),
                member.func_110124_au());
        return 1;
    }
}

// Stand-in for the base mod: its operator commands that set a player's Belly, Doriki and bounty.
package xyz.pixelatedw.mineminenomi.commands;

import java.util.Collection;
import java.util.Collections;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * /belly, /doriki and /bounty &lt;amount&gt; [&lt;targets&gt;]: an operator sets the stat of the targets (or of
 * the one who runs it). The change goes through the stats' alter methods, so the base mod's stat events are posted
 * (and a bounty lands in the world's bounty list); the players' clients are synced.
 */
public class StatCommands {
    private enum Stat {
        BELLY("Belly"), DORIKI("Doriki"), BOUNTY("bounty");

        private final String label;

        Stat(String label) {
            this.label = label;
        }
    }

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        for (Stat stat : Stat.values()) {
            dispatcher.register(Commands.func_197057_a(stat.name().toLowerCase()).requires(source -> source.func_197034_c(2))
                    .then(Commands.func_197056_a("amount", LongArgumentType.longArg(0))
                            .executes(context -> set(context, stat, Collections.singleton(context.getSource().func_197035_h())))
                            .then(Commands.func_197056_a("targets", EntityArgument.func_197094_d())
                                    .executes(context -> set(context, stat, EntityArgument.func_197090_e(context, "targets"))))));
        }
    }

    private static int set(CommandContext<CommandSource> context, Stat stat, Collection<ServerPlayerEntity> targets) throws CommandSyntaxException {
        long amount = LongArgumentType.getLong(context, "amount");
        for (ServerPlayerEntity player : targets) {
            IEntityStats stats = EntityStatsCapability.get(player);
            if (stat == Stat.BELLY)
                stats.alterBelly(amount - stats.getBelly(), StatChangeSource.COMMAND);
            else if (stat == Stat.DORIKI)
                stats.alterDoriki(amount - stats.getDoriki(), StatChangeSource.COMMAND);
            else
                stats.alterBounty(amount - stats.getBounty(), StatChangeSource.COMMAND);
            WyNetwork.sendTo(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);
            long now = stat == Stat.BELLY ? stats.getBelly() : stat == Stat.DORIKI ? (long) stats.getDoriki() : stats.getBounty();
            context.getSource().func_197030_a(new StringTextComponent(player.func_200200_C_().getString() + "'s " + stat.label + " is now " + now), true);
        }
        return targets.size();
    }
}

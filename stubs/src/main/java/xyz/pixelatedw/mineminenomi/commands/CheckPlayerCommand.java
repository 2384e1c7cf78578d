// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.commands.CheckPlayerCommand.
package xyz.pixelatedw.mineminenomi.commands;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/** The base mod's command showing a player's stats to an operator. */
public class CheckPlayerCommand {
    public static int checkPlayer(CommandContext<CommandSource> context, ServerPlayerEntity player, boolean showAttributes) {
        CommandSource source = context.getSource();
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null)
            return 0;
        source.func_197030_a(new StringTextComponent(player.func_200200_C_().getString() + "'s stats"), false);
        source.func_197030_a(new StringTextComponent("Doriki: " + (int) stats.getDoriki()), false);
        source.func_197030_a(new StringTextComponent("Bounty: " + stats.getBounty()), false);
        source.func_197030_a(new StringTextComponent("Belly: " + stats.getBelly()), false);
        source.func_197030_a(new StringTextComponent("Faction: " + stats.getFaction()), false);
        source.func_197030_a(new StringTextComponent("Race: " + stats.getRace()), false);
        source.func_197030_a(new StringTextComponent("Style: " + stats.getFightingStyle()), false);
        return 1;
    }
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.commands.CheckPlayerCommand.
package xyz.pixelatedw.mineminenomi.commands;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/** The base mod's command showing a player's stats to an operator: /checkplayer <target> [showAttributes]. */
public class CheckPlayerCommand {
    private static final String SEPARATOR = "===============================================";

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("checkplayer").requires(source -> source.func_197034_c(2))
                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                        .executes(context -> checkPlayer(context, EntityArgument.func_197089_d(context, "target"), false))
                        .then(Commands.func_197056_a("showAttributes", BoolArgumentType.bool())
                                .executes(context -> checkPlayer(context, EntityArgument.func_197089_d(context, "target"), BoolArgumentType.getBool(context, "showAttributes"))))));
    }

    /** Sends the report as one message between two separator lines. */
    public static int checkPlayer(CommandContext<CommandSource> context, ServerPlayerEntity player, boolean showAttributes) {
        CommandSource source = context.getSource();
        IEntityStats stats = EntityStatsCapability.get(player);
        IHakiData haki = HakiDataCapability.get(player);
        IDevilFruit fruit = DevilFruitCapability.get(player);
        if (stats == null || haki == null || fruit == null)
            return 0;
        StringBuilder report = new StringBuilder(SEPARATOR).append('\n');
        report.append(player.func_200200_C_().getString()).append("'s stats\n");
        report.append("Doriki: ").append((int) stats.getDoriki()).append('\n');
        report.append("Busoshoku Haki: ").append(haki.getBusoshokuHakiExp()).append('\n');
        report.append("Kenbunshoku Haki: ").append(haki.getKenbunshokuHakiExp()).append('\n');
        report.append("Bounty: ").append(stats.getBounty()).append('\n');
        report.append("Belly: ").append(stats.getBelly()).append('\n');
        report.append("Faction: ").append(stats.getFaction()).append('\n');
        report.append("Race: ").append(stats.getRace()).append('\n');
        report.append("Style: ").append(stats.getFightingStyle()).append('\n');
        report.append("Devil Fruit: ").append(fruit.getDevilFruit().map(Object::toString).orElse("None")).append('\n');
        if (showAttributes) {
            report.append("Max Health: ").append(player.func_110138_aP()).append('\n');
            report.append("Armor: ").append(player.func_70658_aO()).append('\n');
        }
        // The abilities whose unlock check the player passes now.
        List<String> unlockable = new ArrayList<>();
        for (AbilityCore<?> core : ModRegistries.ABILITIES.getValues()) {
            if (core.getUnlockCheck() != null && core.canUnlock(player))
                unlockable.add(core.getName());
        }
        report.append("Unlockable abilities: ").append(String.join(", ", unlockable)).append('\n');
        report.append(SEPARATOR);
        source.func_197030_a(new StringTextComponent(report.toString()), false);
        return 1;
    }
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.commands.CheckFruitsCommand.
package xyz.pixelatedw.mineminenomi.commands;

import java.text.SimpleDateFormat;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.ResourceLocationArgument;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;

/**
 * The base mod's command listing the devil fruits of the world and their state (/checkfruits), or the history of
 * one of them (/checkfruits <fruit>).
 */
public class CheckFruitsCommand {
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("checkfruits").requires(source -> source.func_197034_c(2))
                .executes(context -> checkFruits(context.getSource()))
                .then(Commands.func_197056_a("fruit", ResourceLocationArgument.func_197197_a())
                        .executes(context -> checkHistory(context.getSource(), ResourceLocationArgument.func_197195_e(context, "fruit")))));
    }

    private static int checkFruits(CommandSource source) {
        OFPWWorldData data = OFPWWorldData.get();
        if (data == null || data.getOneFruitEntries().isEmpty()) {
            source.func_197030_a(new StringTextComponent("No devil fruit is known yet"), false);
            return 0;
        }
        for (OneFruitEntry entry : data.getOneFruitEntries())
            source.func_197030_a(new StringTextComponent(entry.getKey() + ": " + getStatusColor(entry) + " \u00a77" + entry.getStatusMessage()), false);
        return data.getOneFruitEntries().size();
    }

    private static int checkHistory(CommandSource source, ResourceLocation fruit) {
        OFPWWorldData data = OFPWWorldData.get();
        OneFruitEntry entry = data == null ? null : data.getOneFruitEntry(fruit);
        if (entry == null) {
            source.func_197021_a(new StringTextComponent("No record of " + fruit));
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (OneFruitEntry.HistoryEntry past : entry.getHistory())
            source.func_197030_a(new StringTextComponent(format.format(past.getDate()) + " " + getStatusColor(past) + " \u00a77" + past.getStatusMessage()), false);
        return 1;
    }

    /** A fruit's state as a coloured label. */
    public static String getStatusColor(OneFruitEntry entry) {
        return labelOf(entry.getStatus());
    }

    public static String getStatusColor(OneFruitEntry.HistoryEntry entry) {
        return labelOf(entry.getStatus());
    }

    private static String labelOf(OneFruitEntry.Status status) {
        if (status == null)
            return "\u00a77\u00a7lUNKNOWN\u00a7r";
        switch (status) {
        case IN_USE:
            return "\u00a7a\u00a7lIN_USE\u00a7r";
        case INVENTORY:
            return "\u00a7e\u00a7lINVENTORY\u00a7r";
        case DROPPED:
            return "\u00a76\u00a7lDROPPED\u00a7r";
        case LOST:
        default:
            return "\u00a7c\u00a7lLOST\u00a7r";
        }
    }
}

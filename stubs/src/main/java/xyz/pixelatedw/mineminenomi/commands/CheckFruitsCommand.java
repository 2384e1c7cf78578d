// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.commands.CheckFruitsCommand.
package xyz.pixelatedw.mineminenomi.commands;

import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;

/** The base mod's command listing the devil fruits of the world and their state. */
public class CheckFruitsCommand {
    /** The formatting code a fruit's state is shown in. */
    public static String getStatusColor(OneFruitEntry entry) {
        return colorOf(entry.getStatus());
    }

    public static String getStatusColor(OneFruitEntry.HistoryEntry entry) {
        return colorOf(entry.getStatus());
    }

    private static String colorOf(OneFruitEntry.Status status) {
        if (status == null)
            return "\u00a77";
        switch (status) {
        case IN_USE:
            return "\u00a7a";
        case INVENTORY:
            return "\u00a7e";
        case DROPPED:
            return "\u00a76";
        case LOST:
        default:
            return "\u00a7c";
        }
    }
}

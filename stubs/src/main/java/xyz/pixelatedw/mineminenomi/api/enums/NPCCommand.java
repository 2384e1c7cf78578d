// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.enums.NPCCommand.
package xyz.pixelatedw.mineminenomi.api.enums;

public class NPCCommand {
}

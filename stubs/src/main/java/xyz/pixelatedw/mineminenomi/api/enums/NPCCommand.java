// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.enums.NPCCommand.
package xyz.pixelatedw.mineminenomi.api.enums;

/** What a commanded entity was told to do. */
public enum NPCCommand {
    IDLE,
    FOLLOW,
    STAY,
    GUARD,
    ATTACK;
}

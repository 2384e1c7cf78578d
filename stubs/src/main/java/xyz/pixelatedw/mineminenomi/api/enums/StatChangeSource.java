// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource.
package xyz.pixelatedw.mineminenomi.api.enums;

/** Why a stat (doriki, bounty, belly, haki...) changed. */
public enum StatChangeSource {
    NATURAL,
    COMMAND,
    QUEST,
    KILL_NPC,
    KILL_PLAYER,
    DEATH,
    TRAINING,
    ITEM,
    OTHER;
}

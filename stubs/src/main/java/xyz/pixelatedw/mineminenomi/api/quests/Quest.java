// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.quests.Quest.
package xyz.pixelatedw.mineminenomi.api.quests;

public class Quest {
}

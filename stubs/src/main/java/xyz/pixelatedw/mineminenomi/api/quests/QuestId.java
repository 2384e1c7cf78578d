// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.quests.QuestId.
package xyz.pixelatedw.mineminenomi.api.quests;

public class QuestId<T> {
}

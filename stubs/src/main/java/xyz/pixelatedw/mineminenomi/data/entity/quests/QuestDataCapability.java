// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability.
package xyz.pixelatedw.mineminenomi.data.entity.quests;

public class QuestDataCapability {
}

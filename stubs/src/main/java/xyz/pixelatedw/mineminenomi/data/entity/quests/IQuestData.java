// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.quests.IQuestData.
package xyz.pixelatedw.mineminenomi.data.entity.quests;

public class IQuestData {
}

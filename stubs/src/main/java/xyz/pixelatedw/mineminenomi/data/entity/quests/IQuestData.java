// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.quests.IQuestData.
package xyz.pixelatedw.mineminenomi.data.entity.quests;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;

public interface IQuestData {
    boolean addInProgressQuest(Quest quest);

    boolean hasInProgressQuest(QuestId questId);

    @Nullable
    Quest getInProgressQuest(QuestId questId);

    boolean removeInProgressQuest(QuestId questId);

    List<Quest> getInProgressQuests();

    boolean addFinishedQuest(QuestId questId);

    boolean hasFinishedQuest(QuestId questId);

    boolean removeFinishedQuest(QuestId questId);

    Set<QuestId> getFinishedQuests();
}

// Stand-in for the base mod: the quest data holder attached to players.
package xyz.pixelatedw.mineminenomi.data.entity.quests;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;

public class QuestDataBase implements IQuestData {
    private final List<Quest> inProgressQuests = new ArrayList<>();
    private final Set<QuestId> finishedQuests = new LinkedHashSet<>();

    @Override
    public boolean addInProgressQuest(Quest quest) {
        if (quest == null || this.hasInProgressQuest(quest.getCore()))
            return false;
        return this.inProgressQuests.add(quest);
    }

    @Override
    public boolean hasInProgressQuest(QuestId questId) {
        return this.getInProgressQuest(questId) != null;
    }

    @Override
    @Nullable
    public Quest getInProgressQuest(QuestId questId) {
        for (Quest quest : this.inProgressQuests) {
            if (quest.getCore() == questId)
                return quest;
        }
        return null;
    }

    @Override
    public boolean removeInProgressQuest(QuestId questId) {
        Quest quest = this.getInProgressQuest(questId);
        return quest != null && this.inProgressQuests.remove(quest);
    }

    @Override
    public List<Quest> getInProgressQuests() {
        return this.inProgressQuests;
    }

    @Override
    public boolean addFinishedQuest(QuestId questId) {
        return questId != null && this.finishedQuests.add(questId);
    }

    @Override
    public boolean hasFinishedQuest(QuestId questId) {
        return this.finishedQuests.contains(questId);
    }

    @Override
    public boolean removeFinishedQuest(QuestId questId) {
        return this.finishedQuests.remove(questId);
    }

    @Override
    public Set<QuestId> getFinishedQuests() {
        return this.finishedQuests;
    }
}

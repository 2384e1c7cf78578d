/*
 * Defines a tier 3 pardon quest that needs one kill of an entity whose type is ModEntities.LALA.
 * Like the other pardon quests, its start event clears finished pardon quests, and its completion
 * runs PardonQuestHelper.onComplete with this INSTANCE to zero the bounty and keep only this quest
 * finished.
 */
package net.Jalverix.zitoenpiece.quests.pardon;

import java.io.Serializable;

import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;
import xyz.pixelatedw.mineminenomi.quests.objectives.KillEntityObjective;

public class PardonTier3BQuest extends Quest {

    public static final QuestId INSTANCE =
        new QuestId.Builder("Debt Paid In Full", PardonTier3BQuest::new).build();

    /**
     * Unlike the other checks, this compares the entity type object with the registered LALA type
     * directly, not registry name strings.
     */
    private static final KillEntityObjective.ICheckKill LALA_CHECK =
        (player, target, source) ->
            target != null && target.func_200600_R() == ModEntities.LALA.get();

    private final Objective objective01;

    public PardonTier3BQuest(QuestId questId) {
        super(questId);
        objective01 = new KillEntityObjective(
            "Defeat %s Lala",
            1,
            LALA_CHECK);
        addObjectives(objective01);
        this.onStartEvent    = (Quest.IStarting & Serializable) PardonQuestHelper::onStart;
        this.onCompleteEvent = (Quest.ICompleting & Serializable) this::giveReward;
    }

    /**
     * The id passed must be this class's own INSTANCE, so that onComplete keeps this quest and
     * clears the others.
     */
    public boolean giveReward(PlayerEntity player) {
        return PardonQuestHelper.onComplete(player, INSTANCE);
    }
}

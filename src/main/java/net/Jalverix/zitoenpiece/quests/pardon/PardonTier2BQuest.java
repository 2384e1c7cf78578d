/*
 * Defines a tier 2 pardon quest that needs PardonTables.TIER_2_NOTORIOUS_KILLS kills (3) of
 * entities registered as the notorious captain id. It uses the shared start handler to clear
 * finished pardon quests, and completes through PardonQuestHelper.onComplete with this INSTANCE,
 * which zeroes the bounty and removes the other pardon quests.
 */
package net.Jalverix.zitoenpiece.quests.pardon;

import java.io.Serializable;

import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;
import xyz.pixelatedw.mineminenomi.quests.objectives.KillEntityObjective;

public class PardonTier2BQuest extends Quest {

    public static final QuestId INSTANCE =
        new QuestId.Builder("Quiet Favour", PardonTier2BQuest::new).build();

    /**
     * The match is on the full registry name string, so an ordinary pirate captain does not count
     * here.
     */
    private static final KillEntityObjective.ICheckKill NOTORIOUS_CHECK =
        (player, target, source) ->
            PardonQuestHelper.isEntity(target, PardonTables.NOTORIOUS_CAPTAIN);

    private final Objective objective01;

    public PardonTier2BQuest(QuestId questId) {
        super(questId);
        objective01 = new KillEntityObjective(
            "Defeat %s Notorious Captains",
            PardonTables.TIER_2_NOTORIOUS_KILLS,
            NOTORIOUS_CHECK);
        addObjectives(objective01);
        this.onStartEvent    = (Quest.IStarting & Serializable) PardonQuestHelper::onStart;
        this.onCompleteEvent = (Quest.ICompleting & Serializable) this::giveReward;
    }

    /**
     * INSTANCE identifies this quest as the one onComplete keeps while it clears the rest.
     */
    public boolean giveReward(PlayerEntity player) {
        return PardonQuestHelper.onComplete(player, INSTANCE);
    }
}

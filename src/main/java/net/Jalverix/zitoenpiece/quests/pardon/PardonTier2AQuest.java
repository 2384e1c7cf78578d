/*
 * Defines a tier 2 pardon quest that needs one kill of a player whose bounty is at least
 * PardonTables.TIER_2_PLAYER_BOUNTY (200,000,000). Starting it clears old finished pardon quests
 * through PardonQuestHelper.onStart, and completing it runs onComplete with this INSTANCE, which
 * wipes the bounty and keeps only this quest finished.
 */
package net.Jalverix.zitoenpiece.quests.pardon;

import java.io.Serializable;

import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;
import xyz.pixelatedw.mineminenomi.quests.objectives.KillEntityObjective;

public class PardonTier2AQuest extends Quest {

    public static final QuestId INSTANCE =
        new QuestId.Builder("Buried Ledger", PardonTier2AQuest::new).build();

    /**
     * Only targets that are players pass isPlayerWithBounty. A bounty of exactly 200,000,000
     * counts.
     */
    private static final KillEntityObjective.ICheckKill WANTED_PLAYER_CHECK =
        (player, target, source) ->
            PardonQuestHelper.isPlayerWithBounty(target, PardonTables.TIER_2_PLAYER_BOUNTY);

    private final Objective objective01;

    public PardonTier2AQuest(QuestId questId) {
        super(questId);
        objective01 = new KillEntityObjective(
            "Kill %s pirate wanted for over 200 million",
            1,
            WANTED_PLAYER_CHECK);
        addObjectives(objective01);
        // Both events are cast to intersections with Serializable so the references can be
        // serialized with the quest.
        this.onStartEvent    = (Quest.IStarting & Serializable) PardonQuestHelper::onStart;
        this.onCompleteEvent = (Quest.ICompleting & Serializable) this::giveReward;
    }

    public boolean giveReward(PlayerEntity player) {
        return PardonQuestHelper.onComplete(player, INSTANCE);
    }
}

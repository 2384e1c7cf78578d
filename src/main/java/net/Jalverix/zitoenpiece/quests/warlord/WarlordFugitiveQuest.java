/*
 * Defines the fugitive task quest: one KillEntityObjective that needs a single kill. A kill counts
 * only if WarlordTaskHelper.isFugitiveTarget accepts it, which requires the killer's active
 * application to be a fugitive task and the victim to be a player flagged as fugitive. On
 * completion the quest hands off to WarlordTaskHelper.onQuestComplete, which grants the title.
 */
package net.Jalverix.zitoenpiece.quests.warlord;

import java.io.Serializable;

import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;
import xyz.pixelatedw.mineminenomi.quests.objectives.KillEntityObjective;

public class WarlordFugitiveQuest extends Quest {

    public static final QuestId INSTANCE = new QuestId.Builder("Nobody Walks Out", WarlordFugitiveQuest::new).build();

    private static final KillEntityObjective.ICheckKill FUGITIVE_CHECK =
            (player, target, source) -> WarlordTaskHelper.isFugitiveTarget(player, target);

    private final Objective objective01 = new KillEntityObjective(
            "Bring down an Impel Down fugitive", 1, FUGITIVE_CHECK);

    public WarlordFugitiveQuest(QuestId id) {
        super(id);
        this.addObjectives(this.objective01);
        // The intersection cast makes the method reference implement Serializable as well as
        // ICompleting.
        this.onCompleteEvent = (ICompleting & Serializable) this::giveReward;
    }

    public boolean giveReward(PlayerEntity player) {
        return WarlordTaskHelper.onQuestComplete(player, INSTANCE);
    }
}

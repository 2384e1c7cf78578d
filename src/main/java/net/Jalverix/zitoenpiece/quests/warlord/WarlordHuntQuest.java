/*
 * Defines the hunt task quest: one KillEntityObjective that completes on a single kill of any
 * NotoriousEntity. Unlike the fugitive check, TARGET_CHECK never looks at the player's
 * application, so any notorious kill satisfies it whatever task type is recorded. Completion runs
 * WarlordTaskHelper.onQuestComplete, which grants the title.
 */
package net.Jalverix.zitoenpiece.quests.warlord;

import java.io.Serializable;

import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.quests.objectives.KillEntityObjective;

public class WarlordHuntQuest extends Quest {

    public static final QuestId INSTANCE = new QuestId.Builder("A Name The Government Wants Gone", WarlordHuntQuest::new).build();

    private static final KillEntityObjective.ICheckKill TARGET_CHECK =
            (player, target, source) -> target instanceof NotoriousEntity;

    private final Objective objective01 = new KillEntityObjective(
            "Bring down a notorious pirate", 1, TARGET_CHECK);

    public WarlordHuntQuest(QuestId id) {
        super(id);
        this.addObjectives(this.objective01);
        this.onCompleteEvent = (ICompleting & Serializable) this::giveReward;
    }

    public boolean giveReward(PlayerEntity player) {
        return WarlordTaskHelper.onQuestComplete(player, INSTANCE);
    }
}

/*
 * Defines the tribute task quest around a single DeliverTributeObjective with a maximum progress
 * of 1. The quest completes only when WarlordTaskHelper.tryHandInTribute fills that objective
 * after taking the Belly. As with the other task quests, its completion event calls
 * WarlordTaskHelper.onQuestComplete to grant the title.
 */
package net.Jalverix.zitoenpiece.quests.warlord;

import java.io.Serializable;

import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;

public class WarlordTributeQuest extends Quest {

    public static final QuestId INSTANCE = new QuestId.Builder("The Government's Cut", WarlordTributeQuest::new).build();

    private final Objective objective01 =
            new DeliverTributeObjective("Deliver the tribute to the World Government");

    public WarlordTributeQuest(QuestId id) {
        super(id);
        this.addObjectives(this.objective01);
        this.onCompleteEvent = (ICompleting & Serializable) this::giveReward;
    }

    public boolean giveReward(PlayerEntity player) {
        return WarlordTaskHelper.onQuestComplete(player, INSTANCE);
    }
}

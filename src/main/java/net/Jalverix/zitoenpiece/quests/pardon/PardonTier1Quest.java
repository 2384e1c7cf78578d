/*
 * Defines the tier 1 pardon quest. It asks for PardonTables.TIER_1_CAPTAIN_KILLS kills (5) of
 * entities whose registry name is the pirate captain id. Its start event clears old finished
 * pardon quests, and completion is delegated to PardonQuestHelper.onComplete with this quest's
 * INSTANCE, so this quest is the one kept while the others are cleared.
 */
package net.Jalverix.zitoenpiece.quests.pardon;

import java.io.Serializable;

import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;
import xyz.pixelatedw.mineminenomi.quests.objectives.KillEntityObjective;

public class PardonTier1Quest extends Quest {

    public static final QuestId INSTANCE =
        new QuestId.Builder("Clean Slate", PardonTier1Quest::new).build();

    private static final KillEntityObjective.ICheckKill CAPTAIN_CHECK =
        (player, target, source) ->
            PardonQuestHelper.isEntity(target, PardonTables.PIRATE_CAPTAIN);

    private final Objective objective01;

    public PardonTier1Quest(QuestId questId) {
        super(questId);
        objective01 = new KillEntityObjective(
            "Silence %s Pirate Captains",
            PardonTables.TIER_1_CAPTAIN_KILLS,
            CAPTAIN_CHECK);
        addObjectives(objective01);
        // The intersection casts with Serializable make the method references serializable
        // alongside the quest.
        this.onStartEvent    = (Quest.IStarting & Serializable) PardonQuestHelper::onStart;
        this.onCompleteEvent = (Quest.ICompleting & Serializable) this::giveReward;
    }

    /**
     * Passing INSTANCE tells onComplete which pardon quest to leave finished. It must be this
     * class's own id.
     */
    public boolean giveReward(PlayerEntity player) {
        return PardonQuestHelper.onComplete(player, INSTANCE);
    }
}

/*
 * Shared logic for the pardon quests. It maps a player's bounty to a tier, validates and starts a
 * quest on request, and claims a finished quest. On completion it clears the other pardon quests,
 * zeroes the bounty and sets the civilian faction. The quest classes call onStart and onComplete
 * through their events, and tryStart and tryClaim return null on success or a refusal message to
 * show.
 */
package net.Jalverix.zitoenpiece.quests.pardon;

import java.util.List;

import net.Jalverix.zitoenpiece.init.ModQuests;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.quests.IQuestData;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncQuestDataPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public final class PardonQuestHelper {

    public static final ResourceLocation CIVILIAN_FACTION = new ResourceLocation("mineminenomi", "civilian");

    private PardonQuestHelper() {}

    // ── Tier ──────────────────────────────────────────────────────────────────

    public static Tier getTier(PlayerEntity player) {
        // Missing stats count as zero bounty. Example: 50,000,000 is not below TIER_1_MAX_BOUNTY
        // but is below 300,000,000, so the player is TWO. Exactly 300,000,000 gives THREE.
        IEntityStats stats = EntityStatsCapability.get(player);
        long bounty = stats == null ? 0L : stats.getBounty();
        if (bounty < PardonTables.TIER_1_MAX_BOUNTY) return Tier.ONE;
        if (bounty < PardonTables.TIER_2_MAX_BOUNTY) return Tier.TWO;
        return Tier.THREE;
    }

    public enum Tier {
        ONE, TWO, THREE;
    }

    // ── Quest registry ────────────────────────────────────────────────────────

    public static boolean isPardonQuest(QuestId id) {
        // Compares by reference, so only the QuestId objects held in ModQuests' pardon list match.
        for (QuestId q : ModQuests.getPardonQuests()) {
            if (q == id) return true;
        }
        return false;
    }
	
	
	
    // ── Shared quest lifecycle ────────────────────────────────────────────────

    public static boolean onStart(PlayerEntity player) {
        // Runs as each pardon quest's start event. It removes every finished pardon quest, so
        // earlier completions do not block or linger, and it always returns true.
        IQuestData data = QuestDataCapability.get(player);
        if (data == null) return true;
        for (QuestId q : ModQuests.getPardonQuests()) {
            if (data.hasFinishedQuest(q)) data.removeFinishedQuest(q);
        }
        return true;
    }

    public static boolean onComplete(PlayerEntity player, QuestId questId) {
        IQuestData data = QuestDataCapability.get(player);
        if (data != null) {
            for (QuestId q : ModQuests.getPardonQuests()) {
                // Every pardon quest except questId is dropped from both in-progress and finished,
                // so the player keeps only the one that was completed.
                if (q == questId) continue;   // leave the winner FINISHED
                if (data.hasInProgressQuest(q)) data.removeInProgressQuest(q);
                if (data.hasFinishedQuest(q))   data.removeFinishedQuest(q);
            }
        }

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return true;

        long oldBounty = stats.getBounty();
        // The bounty is first reduced through alterBounty with source QUEST, then forced to 0 with
        // setBounty. This guarantees zero even if alterBounty does not land exactly there.
        if (oldBounty > 0L) {
            stats.alterBounty(-oldBounty, StatChangeSource.QUEST);
        }
        stats.setBounty(0L);
        stats.setFaction(CIVILIAN_FACTION);

        // Only a server player can receive the stats sync. Quest cleanup has already run even if
        // stats were null above. This method always returns true.
        if (player instanceof ServerPlayerEntity) {
            ServerPlayerEntity sp = (ServerPlayerEntity) player;
            WyNetwork.sendTo(new SSyncEntityStatsPacket(sp.func_145782_y(), stats), sp);
        }

        player.func_145747_a(
            new net.minecraft.util.text.StringTextComponent(
                net.minecraft.util.text.TextFormatting.GRAY
                    + "Your bounty is gone and the World Government turns a blind eye."),
            net.minecraft.util.Util.field_240973_b_);
        return true;
    }

    // ── Progress helpers ──────────────────────────────────────────────────────
	
	

    public static boolean isEntity(LivingEntity target, String id) {
        if (target == null) return false;
        // Matches on the full registry name string. For example, a target registered as
        // mineminenomi:pirate_captain matches PardonTables.PIRATE_CAPTAIN. Entities with no
        // registry name never match.
        ResourceLocation key = target.func_200600_R().getRegistryName();
        return key != null && key.toString().equals(id);
    }

    public static boolean isPlayerWithBounty(LivingEntity target, long threshold) {
        if (!(target instanceof PlayerEntity)) return false;
        IEntityStats stats = EntityStatsCapability.get(target);
        if (stats == null) return false;
        // Inclusive comparison: with threshold 200,000,000, a player at exactly 200,000,000
        // counts.
        return stats.getBounty() >= threshold;
    }
	
	public static boolean hasAnyPardonInProgress(PlayerEntity player) {
    // Used by tryStart to enforce at most one pardon quest in progress at a time.
    IQuestData data = QuestDataCapability.get(player);
    if (data == null) return false;
    for (QuestId q : ModQuests.getPardonQuests()) {
        if (data.hasInProgressQuest(q)) return true;
    }
    return false;
}

public static void startQuest(PlayerEntity player, QuestId questId) {
    IQuestData data = QuestDataCapability.get(player);
    if (data == null) return;
    // triggerStartEvent runs before the quest is added, so for pardon quests onStart clears old
    // finished entries first. Its return value is not checked. The whole quest data set is then
    // synced to the client.
    Quest quest = questId.createQuest();
    quest.triggerStartEvent(player);
    data.addInProgressQuest(quest);
    WyNetwork.sendTo(new SSyncQuestDataPacket(player.func_145782_y(), data), player);
}
	
	public static List<QuestId> getAll() {
		return ModQuests.getPardonQuests();
	}
	

// Returns whichever IN_PROGRESS pardon quest is complete, or null.
public static QuestId getCompletedPardon(PlayerEntity player) {
    IQuestData data = QuestDataCapability.get(player);
    if (data == null) return null;
    for (QuestId q : ModQuests.getPardonQuests()) {
        if (!data.hasInProgressQuest(q)) continue;
        Quest quest = data.getInProgressQuest(q);
        if (quest != null && quest.isComplete()) return q;
    }
    return null;
}

// Returns the first IN_PROGRESS pardon quest, or null.
public static QuestId getActivePardon(PlayerEntity player) {
    IQuestData data = QuestDataCapability.get(player);
    if (data == null) return null;
    for (QuestId q : ModQuests.getPardonQuests()) {
        if (data.hasInProgressQuest(q)) return q;
    }
    return null;
}

public static String tryClaim(ServerPlayerEntity player) {
    IEntityStats stats = EntityStatsCapability.get(player);
    // Checks run in order: stats, pirate status, quest data, then a completed pardon. The first
    // failure's message is returned, and null means success.
    if (stats == null) return "The agent turns away.";
    if (!stats.isPirate()) return "The agent does not acknowledge you.";

    IQuestData data = QuestDataCapability.get(player);
    if (data == null) return "The agent turns away.";

    QuestId done = getCompletedPardon(player);
    if (done == null) return "The work isn't done.";

    Quest quest = data.getInProgressQuest(done);
    if (quest == null || !quest.isComplete()) return "The work isn't done.";
    // The complete event (onComplete for pardon quests) runs before the quest moves to finished.
    // If it returns false, the quest stays in progress and can be claimed again.
    if (!quest.triggerCompleteEvent(player)) return "Something went wrong. Come back later.";

    data.addFinishedQuest(done);
    data.removeInProgressQuest(done);
    WyNetwork.sendTo(new SSyncQuestDataPacket(player.func_145782_y(), data), player);
    return null;
}

public static String tryStart(ServerPlayerEntity player, QuestId questId) {
    IEntityStats stats = EntityStatsCapability.get(player);
    if (stats == null) return "The agent turns away.";
    if (!stats.isPirate()) return "The agent does not acknowledge you.";
    // Checks run in this order: pirate status, quest validity, tier match, duplicate, then any
    // other active pardon. The duplicate check comes before the general one so re-requesting the
    // same quest gets its own message.
    if (questId == null || !isPardonQuest(questId)) return "That is not on offer.";

    Tier tier = getTier(player);
    // Example: a 100,000,000 bounty is tier TWO, so only quests in ModQuests' tier TWO list pass.
    if (!ModQuests.getQuestsForTier(tier).contains(questId)) {
        return "Your file does not match that arrangement.";
    }

    IQuestData data = QuestDataCapability.get(player);
    if (data == null) return "The agent turns away.";
    if (data.hasInProgressQuest(questId)) return "You already agreed to that.";
    if (hasAnyPardonInProgress(player)) return "Finish what you already agreed to first.";

    startQuest(player, questId);
    return null;
}

}

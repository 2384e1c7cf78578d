/*
 * Runs the Warlord application flow on the server. tryApply checks the player, picks a hunt,
 * fugitive or tribute task, stores an Application with an absolute deadline in the world's
 * WarlordApplicationData and starts the matching quest. Later methods use the task-type string in
 * the Application to find that quest again. The player finishes through tryReportBack or
 * tryHandInTribute, whose quest completion event calls onQuestComplete and then grantTitle, while
 * expire ends a task with a cooldown. After each change to a player's quest data the helper sends
 * an SSyncQuestDataPacket so the client copy stays current.
 */
package net.Jalverix.zitoenpiece.quests.warlord;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.impeldown.IPrisonerData;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordApplicationData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordPerks;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordQualification;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordSeats;
import net.Jalverix.zitoenpiece.events.warlord.WarlordSyncHelper;
import net.Jalverix.zitoenpiece.init.ModQuests;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.quests.IQuestData;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncQuestDataPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public final class WarlordTaskHelper {

    /**
     * Deadlines are in game ticks, at the 24000 ticks per day used for the cooldown text. Tribute
     * starts from three days plus time that depends on the amount, fugitive gets five days and
     * hunt gets two, matching the task messages.
     */
    public static final long TRIBUTE_BASE_TICKS = 72000L;
    public static final long FUGITIVE_DURATION_TICKS = 120000L;
    public static final long HUNT_DURATION_TICKS = 48000L;

    /**
     * Bounds for the random tribute before it is rounded down to a multiple of 100,000. The
     * largest value reachable is 1,900,000, because the random factor stays below 1.
     */
    private static final long TRIBUTE_MIN = 100000L;
    private static final long TRIBUTE_MAX = 2000000L;

    private WarlordTaskHelper() {}

    /**
     * Compares by reference, so only the QuestId objects returned by ModQuests.getWarlordQuests
     * match, not an equal but distinct id.
     */
    public static boolean isWarlordQuest(QuestId id) {
        for (QuestId quest : ModQuests.getWarlordQuests()) {
            if (quest == id) return true;
        }
        return false;
    }

    @Nullable
    public static WarlordApplicationData.Application getActive(PlayerEntity player) {
        // Returns null on the client side, when the world has no application data, or when the
        // player has no application.
        if (!(player.field_70170_p instanceof ServerWorld)) return null;
        WarlordApplicationData data = WarlordApplicationData.get((ServerWorld) player.field_70170_p);
        return data != null ? data.getApplication(player.func_110124_au()) : null;
    }

    /**
     * Returns null when a task was assigned, otherwise a refusal line for the player. The checks
     * run in order: title already held, eligibility, free seats, pending application, then
     * cooldown.
     */
    public static String tryApply(ServerPlayerEntity player) {
        // Runs first so that Warlord quests left over from a cleared application are removed
        // before the duplicate-application check and before a new quest starts.
        cleanOrphanedQuests(player);

        ServerWorld world = player.func_71121_q();
        long gameTime = world.func_82737_E();

        WarlordData warlords = WarlordData.get(world);
        if (warlords != null && warlords.isWarlord(player.func_110124_au())) {
            return "You already wear the title.";
        }
        if (!WarlordQualification.isEligibleToAsk(player)) {
            return "The Warlords are captains, not deckhands.";
        }
        if (!WarlordSeats.hasVacancy(world)) {
            return "Every seat is filled.";
        }

        WarlordApplicationData data = WarlordApplicationData.get(world);
        if (data == null) return "The agent turns away.";

        if (data.hasApplication(player.func_110124_au())) {
            return "You already have work to finish.";
        }
        if (data.isOnCooldown(player.func_110124_au(), gameTime)) {
            // Days are floored and shown as at least 1, so 10000 ticks remaining shows 1 day
            // rather than 0, and 60000 shows 2.
            long days = data.getCooldownRemaining(player.func_110124_au(), gameTime) / 24000L;
            return "Your file is still marked. Come back in " + Math.max(1, days) + " day(s).";
        }
        // A player who passes isEligibleToAsk but fails qualifies also gets null, yet no task is
        // assigned and no application is stored.
        if (!WarlordQualification.qualifies(player)) return null;

        assignTask(player, world, data, gameTime);
        return null;
    }

    private static void assignTask(ServerPlayerEntity player, ServerWorld world,
                                   WarlordApplicationData data, long gameTime) {
        // Each option is equally likely: one in two between hunt and tribute, or one in three when
        // a fugitive is online.
        Random random = world.field_73012_v;
        List<String> options = new ArrayList<>();
        options.add("hunt");
        options.add("tribute");
        if (hasFugitives(world)) {
            options.add("fugitive");
        }
        String chosen = options.get(random.nextInt(options.size()));

        WarlordApplicationData.Application application;
        switch (chosen) {
            case "hunt":
                application = new WarlordApplicationData.Application(
                        player.func_110124_au(), chosen, gameTime + HUNT_DURATION_TICKS);
                startQuest(player, WarlordHuntQuest.INSTANCE);
                message(player, TextFormatting.GOLD
                        + "There's a notorious pirate the Government wants gone. Two days.");
                break;

            case "fugitive":
                application = new WarlordApplicationData.Application(
                        player.func_110124_au(), chosen, gameTime + FUGITIVE_DURATION_TICKS);
                startQuest(player, WarlordFugitiveQuest.INSTANCE);
                message(player, TextFormatting.GOLD
                        + "Someone walked out of Impel Down. Bring them down. Five days.");
                break;

            default: // tribute
                // Example: a random 0.25 gives 100,000 + 475,000 = 575,000, which is rounded down
                // to 500,000. The deadline is then 72000 + 5 * 12000 = 132000 ticks. Amounts run
                // from 100,000 to 1,900,000, so deadlines run from 84000 to 300000 ticks.
                long amount = TRIBUTE_MIN
                    + (long) (random.nextDouble() * (TRIBUTE_MAX - TRIBUTE_MIN));
                amount = (amount / 100_000L) * 100_000L;
                long duration = TRIBUTE_BASE_TICKS
                    + (amount / 100_000L) * 12000L;
                application = new WarlordApplicationData.Application(
                        player.func_110124_au(), chosen, gameTime + duration);
                application.setTributeAmount(amount);
                startQuest(player, WarlordTributeQuest.INSTANCE);
                message(player, TextFormatting.GOLD
                        + "The Government wants " + String.format("%,d", amount)
                        + " Belly. Bring it here.");
                break;
        }
        // The application is stored after the quest starts, and even if startQuest found no quest
        // capability, so the deadline runs either way.
        data.setApplication(application);
    }

    /**
     * Removes any Warlord quest, in progress or finished, left behind when the
     * player has no active application.
     */
    public static void cleanOrphanedQuests(ServerPlayerEntity player) {
        IQuestData questData = QuestDataCapability.get(player);
        if (questData == null) return;

        // Client-side worlds skip cleaning. Missing application data counts as having no
        // application, so in that case every Warlord quest is removed.
        if (!(player.field_70170_p instanceof ServerWorld)) return;
        WarlordApplicationData data = WarlordApplicationData.get((ServerWorld) player.field_70170_p);
        boolean hasApplication = data != null && data.hasApplication(player.func_110124_au());
        if (hasApplication) return;

        boolean changed = false;
        for (QuestId quest : ModQuests.getWarlordQuests()) {
            if (questData.hasInProgressQuest(quest)) {
                questData.removeInProgressQuest(quest);
                changed = true;
            }
            if (questData.hasFinishedQuest(quest)) {
                questData.removeFinishedQuest(quest);
                changed = true;
            }
        }
        // The client is synced only when something was removed, unlike clearQuests, which always
        // sends a packet.
        if (changed) {
            WyNetwork.sendTo(
                    new SSyncQuestDataPacket(player.func_145782_y(), questData), player);
        }
    }

    private static boolean hasFugitives(ServerWorld world) {
        // Scans every player on the server's player list, not just this world, for a fugitive
        // flag.
        for (ServerPlayerEntity player : world.func_73046_m().func_184103_al().func_181057_v()) {
            IPrisonerData data = PrisonerCapability.get(player);
            if (data != null && data.isFugitive()) return true;
        }
        return false;
    }

    /**
     * Kill check for WarlordFugitiveQuest. A kill counts only while the killer's active
     * application is a fugitive task and the target is a player flagged fugitive.
     */
    public static boolean isFugitiveTarget(PlayerEntity player, LivingEntity target) {
        WarlordApplicationData.Application app = getActive(player);
        if (app == null || !"fugitive".equals(app.getTaskType())) {
            return false;
        }
        if (!(target instanceof PlayerEntity)) return false;
        IPrisonerData data = PrisonerCapability.get(target);
        return data != null && data.isFugitive();
    }

    /**
     * Returns null when the hand-in went through, otherwise a refusal. Nothing is deducted unless
     * the application is a tribute, the player holds at least the amount asked and the tribute
     * quest is in progress.
     */
    public static String tryHandInTribute(ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();
        WarlordApplicationData data = WarlordApplicationData.get(world);
        if (data == null) return "The agent turns away.";

        WarlordApplicationData.Application app = data.getApplication(player.func_110124_au());
        if (app == null || !"tribute".equals(app.getTaskType())) {
            return "That isn't what we asked of you.";
        }

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return "The agent turns away.";
        // A player holding exactly the tribute amount passes and ends at zero Belly.
        if (stats.getBelly() < app.getTributeAmount()) {
            return "You are short. We asked for "
                + String.format("%,d", app.getTributeAmount()) + " Belly.";
        }

        IQuestData questData = QuestDataCapability.get(player);
        if (questData == null) return "The agent turns away.";
        Quest quest = questData.getInProgressQuest(WarlordTributeQuest.INSTANCE);
        if (quest == null) return "The agent turns away.";

        // Deduct first, then mark every objective complete so the reward check
        // passes.
        stats.alterBelly(-app.getTributeAmount(), StatChangeSource.QUEST);
        for (Objective objective : quest.getObjectives()) {
            objective.setProgress(player, objective.getMaxProgress(), true);
        }
        WyNetwork.sendTo(
                new SSyncQuestDataPacket(player.func_145782_y(), questData), player);

        // Complete the quest right away, as tryReportBack does.
        if (quest.isComplete() && quest.triggerCompleteEvent(player)) {
            questData.addFinishedQuest(WarlordTributeQuest.INSTANCE);
            questData.removeInProgressQuest(WarlordTributeQuest.INSTANCE);
            WyNetwork.sendTo(
                    new SSyncQuestDataPacket(player.func_145782_y(), questData), player);
        }
        return null;
    }

    /**
     * Returns null when the task was closed out. Tribute tasks go to tryHandInTribute, and any
     * kill task whose type is not hunt is looked up as the fugitive quest.
     */
    public static String tryReportBack(ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();
        WarlordApplicationData data = WarlordApplicationData.get(world);
        if (data == null) return "The agent turns away.";

        WarlordApplicationData.Application app = data.getApplication(player.func_110124_au());
        if (app == null) return "We asked nothing of you.";

        if ("tribute".equals(app.getTaskType())) {
            return tryHandInTribute(player);
        }

        IQuestData questData = QuestDataCapability.get(player);
        if (questData == null) return "The agent turns away.";

        QuestId id = "hunt".equals(app.getTaskType())
                ? WarlordHuntQuest.INSTANCE
                : WarlordFugitiveQuest.INSTANCE;
        Quest quest = questData.getInProgressQuest(id);
        if (quest == null) return "The agent turns away.";
        // The quest moves to finished only after its complete event succeeds. If the event fails,
        // the quest stays in progress and the player can report again.
        if (!quest.isComplete()) return "The work isn't done.";
        if (!quest.triggerCompleteEvent(player)) {
            return "Something went wrong. Come back later.";
        }

        questData.addFinishedQuest(id);
        questData.removeInProgressQuest(id);
        WyNetwork.sendTo(
                new SSyncQuestDataPacket(player.func_145782_y(), questData), player);
        return null;
    }

    /**
     * Tribute tasks always report false, since their objective only fills inside tryHandInTribute
     * itself.
     */
    public static boolean isTaskComplete(ServerPlayerEntity player) {
        WarlordApplicationData.Application app = getActive(player);
        if (app == null) return false;
        if ("tribute".equals(app.getTaskType())) return false;

        IQuestData questData = QuestDataCapability.get(player);
        if (questData == null) return false;
        QuestId id = "hunt".equals(app.getTaskType())
                ? WarlordHuntQuest.INSTANCE
                : WarlordFugitiveQuest.INSTANCE;
        Quest quest = questData.getInProgressQuest(id);
        return quest != null && quest.isComplete();
    }

    /**
     * Completion hook for the Warlord task quests. Grants the title on the
     * server and always lets the quest complete.
     */
    public static boolean onQuestComplete(PlayerEntity player, QuestId completed) {
        // Returns true on every path, including client-side calls, so the quest always finishes.
        // Only a server player whose world has application data is passed to grantTitle.
        if (!(player instanceof ServerPlayerEntity)) return true;
        if (!(player.field_70170_p instanceof ServerWorld)) return true;
        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        ServerWorld world = (ServerWorld) player.field_70170_p;

        WarlordApplicationData data = WarlordApplicationData.get(world);
        if (data == null) return true;

        grantTitle(serverPlayer, world, data);
        return true;
    }

    public static void grantTitle(ServerPlayerEntity player, ServerWorld world,
                                  WarlordApplicationData data) {
        WarlordData warlords = WarlordData.get(world);
        if (warlords == null) return;

        // The seats may have filled up since the task was assigned.
        if (!WarlordSeats.hasVacancy(world)) {
            message(player, TextFormatting.RED
                + "The seat was taken while you worked. Your effort is noted.");
            // The application is cleared here without a cooldown, unlike in expire, and the task
            // quests are left in place.
            data.clearApplication(player.func_110124_au());
            return;
        }

        // On success the steps run in this order: record the Warlord, sync the player and crew,
        // call WarlordPerks.invalidate, drop the application and all Warlord quests, record the
        // news event, then announce.
        warlords.addWarlord(player.func_110124_au());
        WarlordSyncHelper.syncToClient(player);
        WarlordSyncHelper.syncCrewMembers(player);
        WarlordPerks.invalidate();
        data.clearApplication(player.func_110124_au());
        clearQuests(player);

        MorganNewsWorldData news = MorganNewsWorldData.get(world);
        if (news != null) {
            news.recordEvent(player, "WARLORD_APPOINTED",
                world.func_82737_E(), "");
        }
        message(player, TextFormatting.GOLD
            + "The World Government recognises you as one of the Seven Warlords of the Sea.");
    }

    /**
     * Ends a task as failed. The application is removed and a cooldown starts from the current
     * game time, which tryApply later checks through isOnCooldown.
     */
    public static void expire(ServerPlayerEntity player, ServerWorld world,
                              WarlordApplicationData data) {
        data.clearApplication(player.func_110124_au());
        data.startCooldown(player.func_110124_au(), world.func_82737_E());
        clearQuests(player);
        message(player, TextFormatting.RED
            + "You failed to deliver. The World Government has moved on.");
    }

    /**
     * Starts a task quest and syncs it to the client.
     */
    private static void startQuest(ServerPlayerEntity player, QuestId id) {
        // Without a quest capability nothing starts and nothing is synced.
        IQuestData questData = QuestDataCapability.get(player);
        if (questData == null) return;
        Quest quest = id.createQuest();
        // The start event fires before the quest is added to the player's data.
        quest.triggerStartEvent(player);
        questData.addInProgressQuest(quest);
        WyNetwork.sendTo(
                new SSyncQuestDataPacket(player.func_145782_y(), questData), player);
    }

    private static void clearQuests(ServerPlayerEntity player) {
        IQuestData questData = QuestDataCapability.get(player);
        if (questData == null) return;
        for (QuestId quest : ModQuests.getWarlordQuests()) {
            if (questData.hasInProgressQuest(quest)) {
                questData.removeInProgressQuest(quest);
            }
            if (questData.hasFinishedQuest(quest)) {
                questData.removeFinishedQuest(quest);
            }
        }
        WyNetwork.sendTo(
                new SSyncQuestDataPacket(player.func_145782_y(), questData), player);
    }

    private static void message(ServerPlayerEntity player, String text) {
        player.func_145747_a(new StringTextComponent(text), Util.field_240973_b_);
    }
}

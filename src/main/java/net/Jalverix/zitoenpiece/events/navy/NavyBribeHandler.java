/*
 * Runs bribe offers for Dark Justice Marines on the server, holding each offer in a static map
 * keyed by player UUID. Every 600 ticks, onPlayerTick either expires an outstanding offer or may
 * roll a new one. A new offer needs a Marine whose active mission is not a rank-up mission and has
 * a target position. The chat message carries a clickable button that runs /navybribe accept.
 * acceptBribe is the public entry point that consumes the offer, drops the mission, pays Belly,
 * marks the player corrupt and may call triggerInvestigation. Logging out discards any offer.
 */
package net.Jalverix.zitoenpiece.events.navy;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionSpawner;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Dark Justice bribe system.
 *
 * Every 30 seconds there is a 5% chance a hooded figure approaches a Dark Justice
 * Marine on an active mission with a bribe offer. The offer expires after 30 seconds.
 *
 * Accepting:
 *  - Gives the player a sum of Belly (scaled to the mission's contribution reward)
 *  - Silently drops the player's current mission without a contribution reward
 *    (rank-up missions never get offers)
 *  - Sets player as Corrupt
 *  - 10% extra chance per prior bribe (up to 50%) of triggering an investigation event (loses 20+ contribution)
 *
 * Refusing / ignoring the offer has no effect.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class NavyBribeHandler {

    /**
     * Static and in memory only, so it holds at most one offer per player, is shared by every
     * world on the server and is emptied by a restart.
     */
    private static final Map<UUID, BribeOffer> pendingBribes = new HashMap<>();
    private static final Random RANDOM = new Random();
    /**
     * Divides the counter read from the player in onPlayerTick, so each player is checked on their
     * own 600-tick cycle rather than in step with others.
     */
    private static final int CHECK_INTERVAL = 600; // every 30 seconds
    private static final float OFFER_CHANCE = 0.05f; // 5%
    /**
     * Added to the value returned by func_82737_E when the offer is made. Expiry is tested only
     * when onPlayerTick next passes its interval check, so the fade-out message comes at that
     * later check.
     */
    private static final long OFFER_DURATION = 600L; // 30 seconds

    // ─────────────────────────────────────────────────────────────────────────
    // OFFER TRIGGER — check every 30s per Dark Justice Marine with active mission
    // ─────────────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        if (player.field_70173_aa % CHECK_INTERVAL != 0) return;

        long gameTime = player.func_71121_q().func_82737_E();

        // Expire pending offer if already sent
        BribeOffer existing = pendingBribes.get(player.func_110124_au());
        // While an offer is outstanding no new roll happens: the check either expires the offer or
        // leaves it and returns.
        if (existing != null) {
            if (gameTime >= existing.expiresAt) {
                pendingBribes.remove(player.func_110124_au());
                player.func_145747_a(new StringTextComponent(
                                TextFormatting.DARK_GRAY + "" + TextFormatting.ITALIC +
                                        "The stranger melts back into the shadows..."),
                        player.func_110124_au());
            }
            return;
        }

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isMarine()) return;

        IContributionData data = ContributionCapability.get(player);
        if (data.getJusticeType() != JusticeType.DARK) return;

        NavyMissionManager manager = NavyMissionManager.getInstance();
        NavyMissionManager.ActiveMission active = manager.getActiveMission(player.func_110124_au());
        if (active == null) return;
        // Marine-rank-up missions are immune to bribes
        if (active.mission.isRankUp()) return;
        // Only missions with a target position get offers
        if (active.targetPos == null) return;

        // nextFloat lies in [0,1), so only values below 0.05 pass. That is about one in twenty of
        // the checks that reach this line.
        if (RANDOM.nextFloat() >= OFFER_CHANCE) return;

        // Bribe amount: scale to contribution reward
        long amount = active.mission.getContributionReward() * (120L + RANDOM.nextInt(80)); // 120–199× reward

        // nextInt(80) yields 0 to 79, so the multiplier is 120 to 199; a mission rewarding 10
        // contribution offers 1200 to 1990 Belly. The 120L literal makes the product a long.
        pendingBribes.put(player.func_110124_au(), new BribeOffer(amount, gameTime + OFFER_DURATION));

        // The button text is copied and restyled so that clicking it runs the accept command,
        // which pays out only while this map entry is still present.
        ITextComponent accept = new StringTextComponent(
                TextFormatting.GOLD + "" + TextFormatting.BOLD + "[ACCEPT]")
                .func_230532_e_()
                .func_240700_a_(style -> style
                        .func_240715_a_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/navybribe accept"))
                        .func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_,
                                new StringTextComponent("Take the money. The mission never happened."))));

        player.func_145747_a(new StringTextComponent(
                        TextFormatting.DARK_GRAY + "" + TextFormatting.ITALIC +
                                "A hooded figure approaches you quietly...\n" +
                                TextFormatting.GRAY + "\"That mission of yours... my employer would prefer it " +
                                "didn't happen. " + TextFormatting.GOLD + amount + " Belly" +
                                TextFormatting.GRAY + ", and you were never here.\" ")
                .func_230529_a_(accept),
                player.func_110124_au());
    }

    // ─────────────────────────────────────────────────────────────────────────
    // PLAYER ACCEPTS BRIBE
    // ─────────────────────────────────────────────────────────────────────────

    public static void acceptBribe(ServerPlayerEntity player) {
        // The offer is removed before any other check, so a late, repeated or invalid accept still
        // consumes it and cannot be retried.
        BribeOffer offer = pendingBribes.remove(player.func_110124_au());
        if (offer == null) return;

        if (player.func_71121_q().func_82737_E() >= offer.expiresAt) return;

        IContributionData data = ContributionCapability.get(player);
        // Justice type and active mission are checked again because either may have changed since
        // the offer; if a check fails, the method returns without paying anything.
        if (data.getJusticeType() != JusticeType.DARK) return;

        NavyMissionManager manager = NavyMissionManager.getInstance();
        NavyMissionManager.ActiveMission active = manager.getActiveMission(player.func_110124_au());
        if (active == null) return;

        // Silently drop the mission — remove entities and clear state without rewarding contribution
        NavyMissionSpawner.cleanupMissionEntities(player.func_71121_q(), active);
        // Entities are cleaned up first, using the ActiveMission still held in active, and only
        // then are the mission entry and its stored data cleared, so no contribution reward is
        // paid.
        manager.getAllActiveMissions().remove(player.func_110124_au());
        manager.clearMissionData(data);
        // 5-minute mission cooldown
        data.setMissionCooldownUntil(player.func_71121_q().func_82737_E() + 6000L);

        // Give Belly
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null) {
            // If the stats capability is missing, the mission is still dropped and the player
            // still marked corrupt, but no Belly is paid. Otherwise the sync packet carries the
            // new balance to the client.
            stats.alterBelly(offer.amount, StatChangeSource.NATURAL);
            SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(player.func_145782_y(), stats);
            WyNetwork.sendTo(syncPacket, player);
        }

        data.setCorrupt(true);
        // The count is raised before the investigation chance is computed from it.
        data.setBribeCount(data.getBribeCount() + 1);

        player.func_145747_a(new StringTextComponent(
                        TextFormatting.GOLD + "+" + offer.amount + " Belly. " +
                                TextFormatting.DARK_GRAY + TextFormatting.ITALIC +
                                "The mission report quietly disappears from the records."),
                player.func_110124_au());

        // Sync data changes to client
        NavyMissionEventHandler.syncToClient(player);

        // Investigation check — chance scales with prior bribes
        float investigationChance = Math.min(0.10f * (data.getBribeCount() - 1), 0.50f);
        // Subtracting 1 counts only prior bribes. The first accepted bribe has a 0% chance, the
        // second 10%, the third 20%, and from the sixth on the chance is capped at 50%.
        if (RANDOM.nextFloat() < investigationChance) {
            triggerInvestigation(player, data);
        }
    }

    private static void triggerInvestigation(ServerPlayerEntity player, IContributionData data) {
        // The penalty is a fifth of current contribution but at least 20: 300 contribution loses
        // 60, and 50 contribution loses 20.
        int penalty = Math.max(20, data.getContribution() / 5);
        data.addContribution(-penalty);

        player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "" + TextFormatting.BOLD + "[Internal Affairs] " +
                                TextFormatting.RESET + TextFormatting.RED +
                                "Irregularities have been found in your mission records. You lose " +
                                penalty + " contribution while under investigation."),
                player.func_110124_au());

        NavyMissionEventHandler.syncToClient(player);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // LOGOUT CLEANUP
    // ─────────────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the offer here means it cannot be accepted after reconnecting.
        pendingBribes.remove(event.getPlayer().func_110124_au());
    }

    // ─────────────────────────────────────────────────────────────────────────
    // INNER CLASS
    // ─────────────────────────────────────────────────────────────────────────

    public static class BribeOffer {
        /**
         * Belly paid on acceptance, fixed when the offer is made.
         */
        public final long amount;
        /**
         * Same units as the func_82737_E value. The >= comparisons make the offer void from this
         * exact value onward.
         */
        public final long expiresAt;

        public BribeOffer(long amount, long expiresAt) {
            this.amount = amount;
            this.expiresAt = expiresAt;
        }
    }
}

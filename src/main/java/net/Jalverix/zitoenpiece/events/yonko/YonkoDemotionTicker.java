/*
 * Reviews current Yonko every 600th END-phase server tick and takes the title from those who fall
 * short, after a duel timeout check that runs on every such tick. Offline Yonko are removed once
 * they have been away longer than the configured number of days. Online Yonko without a crew, or
 * no longer its captain, are demoted at once. Otherwise their crew size, territory count and
 * bounty and doriki flags are compared with the values stored in YonkoData, and drops become
 * strikes that graces may absorb. Reaching the maximum strike count demotes. The stored values are
 * rewritten on every pass, so each drop is charged only once.
 */
package net.Jalverix.zitoenpiece.events.yonko;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsEntry;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.duels.YonkoDuelManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class YonkoDemotionTicker {

    /**
     * Checks run when the server tick counter is a multiple of this. Tick 1200 runs a check and
     * tick 1201 does not.
     */
    private static final int CHECK_INTERVAL = 600;

    // Yonko whose baseline has already been taken while this server has been running.
    private static final Set<UUID> BASELINED = new HashSet<>();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Called before the interval gate, so the timeout check runs on every END-phase tick.
        YonkoDuelManager.getInstance().checkTimeout();

        if (server.func_71259_af() % CHECK_INTERVAL != 0) return;

        ServerWorld overworld = server.func_241755_D_();
        YonkoData yonkoData = YonkoData.get(overworld);
        ExtendedWorldData worldData = ExtendedWorldData.get();
        TerritoryData territoryData = TerritoryData.get(overworld);

        if (yonkoData == null || worldData == null) return;

        // Walks a copy, so removals made inside the loop don't alter the list being iterated.
        List<UUID> yonkoListCopy = new ArrayList<>(yonkoData.getYonkoList());
        for (UUID yonkoUUID : yonkoListCopy) {
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(yonkoUUID);

            if (player == null) {
                int maxDays = JalverixPieceConfig.COMMON.yonkoMaxOfflineDays.get();
                // A value of zero or below turns offline expiry off, and offline Yonko are then
                // skipped.
                if (maxDays > 0) {
                    long lastOnline = yonkoData.getLastOnlineTime(yonkoUUID);
                    long now = System.currentTimeMillis();
                    long offlineMs = now - lastOnline;
                    // The cast to long before multiplying keeps large day counts from overflowing
                    // int. Seven days gives 604,800,000 ms, while 30 days would pass the int limit
                    // of about 24.8 days in milliseconds.
                    long maxMs = (long) maxDays * 24L * 60L * 60L * 1000L;
                    if (offlineMs >= maxMs) {
                        // With no online player, demoteYonko cannot be used. No messages or client
                        // sync are sent, and the news entry is built by hand here.
                        yonkoData.removeYonko(yonkoUUID);
                        MorganNewsWorldData newsData = MorganNewsWorldData.get(overworld);
                        if (newsData != null) {
                            // Falls back to the first 8 characters of the UUID string when no
                            // profile name is found.
                            String playerName = server.func_152358_ax().func_152652_a(yonkoUUID) != null ? server.func_152358_ax().func_152652_a(yonkoUUID).getName() : yonkoUUID.toString().substring(0, 8);
                            newsData.getNewsEntries().add(new MorganNewsEntry(yonkoUUID, playerName, "STRIPPED_YONKO", System.currentTimeMillis(), "inactive for " + maxDays + " days"));
                            newsData.func_76185_a();
                        }
                        System.out.println("[Yonko] Demoted offline Yonko " + yonkoUUID + " after " + maxDays + " days");
                    }
                }
                continue;
            }

            // Refreshed on every check while online; this is the time the offline expiry is
            // measured from.
            yonkoData.updateLastOnlineTime(yonkoUUID);

            // Losing the crew or the captaincy demotes at once with no strikes, and the remaining
            // checks are skipped.
            Crew crew = worldData.getCrewWithMember(yonkoUUID);
            if (crew == null) {
                demoteYonko(yonkoData, player, overworld, "Crew disbanded");
                continue;
            }

            Crew.Member captain = crew.getCaptain();
            if (captain == null || !captain.getUUID().equals(yonkoUUID)) {
                demoteYonko(yonkoData, player, overworld, "No longer captain");
                continue;
            }

            // Tracking not yet initialized: take a baseline instead of issuing strikes
            if (!BASELINED.contains(yonkoUUID)
                    && yonkoData.getLastBountyAboveThreshold(yonkoUUID) == false
                    && yonkoData.getLastKnownCrewSize(yonkoUUID) == 0
                    && yonkoData.getLastKnownTerritoryCount(yonkoUUID) == 0) {
                // All stored values still at their defaults and no baseline taken in this server
                // session count as untracked. The current crew size, excluding the captain, and
                // the territory count are recorded, and no strikes are given this pass.
                int crewSize = crew.getMembers().size() - 1;
                String crewName = crew.getName();
                int territories = territoryData.countTerritoriesForCrew(crewName);
                yonkoData.initializeTracking(yonkoUUID, crewSize, territories);
                BASELINED.add(yonkoUUID);
                continue;
            }

            // Strikes from every rule are summed, then applied in one grace-absorbing call.
            int strikesGained = 0;
            List<String> reasons = new ArrayList<>();

            int requiredCrew = JalverixPieceConfig.COMMON.yonkoMinCrewSize.get();
            int currentCrewSize = crew.getMembers().size() - 1;
            int lastCrewSize = yonkoData.getLastKnownCrewSize(yonkoUUID);

            if (currentCrewSize < requiredCrew && currentCrewSize < lastCrewSize) {
                // Only losses below the requirement cost strikes. With a requirement of 5, a
                // previous size of 7 and a current size of 3, the result is min(7, 5) − 3 = 2
                // strikes. On the next pass, going from 3 to 2 costs 1.
                int effectiveLast = Math.min(lastCrewSize, requiredCrew);
                int crewStrikes = effectiveLast - currentCrewSize;
                if (crewStrikes > 0) {
                    strikesGained += crewStrikes;
                    reasons.add("Crew below " + requiredCrew + " members (" + currentCrewSize + ")");
                }
            }

            // Saved even when the crew grows, so a later drop is measured from the larger size.
            yonkoData.setLastKnownCrewSize(yonkoUUID, currentCrewSize);

            String crewName = crew.getName();
            int currentTerritories = territoryData.countTerritoriesForCrew(crewName);
            int lastTerritories = yonkoData.getLastKnownTerritoryCount(yonkoUUID);

            if (currentTerritories < lastTerritories) {
                int lost = lastTerritories - currentTerritories;
                // Any territory loss counts, with no threshold, at two strikes each. Going from 4
                // to 1 loses 3, which gives 6 strikes and the reason "Lost 3 territories".
                int territoryStrikes = lost * 2;
                strikesGained += territoryStrikes;
                reasons.add("Lost " + lost + " territor" + (lost > 1 ? "ies" : "y"));
            }

            yonkoData.setLastKnownTerritoryCount(yonkoUUID, currentTerritories);

            IEntityStats stats = EntityStatsCapability.get(player);
            if (stats != null) {
                boolean isFraud = false;
                ITraitData traitData = TraitCapability.get(player);
                if (traitData != null && traitData.getTrait() == Trait.FRAUD) {
                    isFraud = true;
                }

                long bountyThreshold = JalverixPieceConfig.COMMON.yonkoMinBounty.get();
                boolean currentlyAbove = stats.getBounty() >= bountyThreshold;
                boolean wasAbove = yonkoData.getLastBountyAboveThreshold(yonkoUUID);

                // Only the crossing from above to below costs a strike. Staying below on later
                // passes costs nothing, because the stored flag becomes false.
                if (wasAbove && !currentlyAbove) {
                    strikesGained += 1;
                    reasons.add("Bounty dropped below " + formatBounty(bountyThreshold));
                }

                yonkoData.setLastBountyAboveThreshold(yonkoUUID, currentlyAbove);

                // The Fraud trait skips the doriki rule entirely and leaves its stored flag
                // untouched. If stats is null, neither the bounty flag nor the doriki flag is
                // updated.
                if (!isFraud) {
                    int dorikiThreshold = JalverixPieceConfig.COMMON.yonkoMinDoriki.get();
                    boolean dorikiAbove = stats.getDoriki() >= dorikiThreshold;
                    boolean wasDorikiAbove = yonkoData.getLastDorikiAboveThreshold(yonkoUUID);

                    if (wasDorikiAbove && !dorikiAbove) {
                        strikesGained += 1;
                        reasons.add("Doriki dropped below " + dorikiThreshold);
                    }

                    yonkoData.setLastDorikiAboveThreshold(yonkoUUID, dorikiAbove);
                }
            }

            if (strikesGained > 0) {
                int graceBefore = yonkoData.getGraces(yonkoUUID);
                // Graces used are found from the grace count before and after the call.
                // actualStrikes is what remained after absorption.
                int actualStrikes = yonkoData.addStrikesWithGraceAbsorb(yonkoUUID, strikesGained);
                int graceAfter = yonkoData.getGraces(yonkoUUID);
                int totalStrikes = yonkoData.getStrikes(yonkoUUID);

                int gracesUsed = graceBefore - graceAfter;
                if (gracesUsed > 0) {
                    player.func_145747_a(new StringTextComponent(gracesUsed + " grace" + (gracesUsed > 1 ? "s" : "") + " absorbed the blow! " + TextFormatting.GRAY + "(" + graceAfter + "/" + 2 + " remaining)"), player.func_110124_au());
                }

                if (actualStrikes > 0) {
                    // One message is sent per reason, each showing the same post-absorption total.
                    for (String reason : reasons) {
                        player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You have gained a strike! " + TextFormatting.GRAY + reason + TextFormatting.YELLOW + " [" + totalStrikes + "/" + YonkoData.getMaxStrikes() + "]"), player.func_110124_au());
                    }
                }

                // Only checked on passes that gained strikes, using the total after graces.
                if (totalStrikes >= YonkoData.getMaxStrikes()) {
                    demoteYonko(yonkoData, player, overworld, "Accumulated " + totalStrikes + " strikes");
                }
            }
        }
    }

    private static void demoteYonko(YonkoData data, ServerPlayerEntity player, ServerWorld world, String reason) {
        UUID uuid = player.func_110124_au();
        data.removeYonko(uuid);

        player.func_145747_a(new StringTextComponent(TextFormatting.DARK_RED + "Your reign as Yonko has ended! "), uuid);
        player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Reason: " + TextFormatting.GRAY + reason), uuid);

        MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
        if (newsData != null) {
            newsData.recordEvent(player, "STRIPPED_YONKO", System.currentTimeMillis(), reason);
        }

        // Sync runs after removal, so syncToClient reads the player as non-Yonko. Crew members
        // then see their captain as no longer Yonko.
        YonkoSyncHelper.syncToClient(player);
        YonkoSyncHelper.syncCrewMembers(player);
    }

    /**
     * Uses integer division, so values are truncated: 1,500,000,000 gives "1B", 2,500,000 gives
     * "2M", and 999 is printed as is.
     */
    private static String formatBounty(long bounty) {
        if (bounty >= 1_000_000_000) return (bounty / 1_000_000_000) + "B";
        if (bounty >= 1_000_000) return (bounty / 1_000_000) + "M";
        if (bounty >= 1_000) return (bounty / 1_000) + "K";
        return String.valueOf(bounty);
    }
}

package net.Jalverix.zitoenpiece.events.yonko;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.piratestatus.EmperorPointsCalculator;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * Automatically crowns the highest-EP qualifying pirate(s) as Yonko.
 * 
 * Runs every 600 ticks (30 seconds) and:
 * 
 * 1. Finds all online players who meet hard gates (is pirate, crew captain,
 *    meets bounty/doriki/crew-size/territory thresholds)
 * 2. Calculates their EP score for ranking
 * 3. Sorts by EP descending
 * 4. Fills open Yonko slots (up to 4) with the top candidates
 * 
 * Existing Yonko who lose qualifications are handled by the
 * YonkoDemotionTicker on its own check interval.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class YonkoChecker {

    /** Ticks between candidate evaluation checks (600 = 30 seconds) */
    private static final int CHECK_INTERVAL = 600;

    /**
     * Login pushes this player's state and refreshes every online crewmate. Clients then hold
     * current flags without waiting for a promotion or demotion.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K)
            return;

        if (!(event.getPlayer() instanceof ServerPlayerEntity))
            return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        YonkoSyncHelper.syncToClient(player);
        YonkoSyncHelper.syncCrewMembers(player);
    }

    /**
     * Crowning pass. Only the END phase continues, and only on ticks that are an exact multiple of
     * CHECK_INTERVAL.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null)
            return;

        // With 600, ticks 0, 600, 1200 and so on continue. All others return at once.
        if (server.func_71259_af() % CHECK_INTERVAL != 0)
            return;

        ServerWorld overworld = server.func_241755_D_();
        YonkoData yonkoData = YonkoData.get(overworld);

        // If all slots are filled, no one to crown
        if (!yonkoData.canAddYonko())
            return;

        // Collect qualifying candidates with their EP scores
        List<Candidate> candidates = new ArrayList<>();

        // Only online players are considered. An offline captain can never be crowned even if they
        // would qualify.
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            // Skip players who are already Yonko
            if (yonkoData.isYonko(player.func_110124_au()))
                continue;

            // Check all hard gate requirements
            if (!passesHardGates(player))
                continue;

            // Calculate EP for ranking
            int ep = EmperorPointsCalculator.calculate(player);
            // EP is computed only for players who passed every gate. It is stored once and reused
            // for both ranking and the crowning message.
            candidates.add(new Candidate(player, ep));
        }

        if (candidates.isEmpty())
            return;

        // Sort by EP descending - highest EP gets crowned first
        candidates.sort(Comparator.comparingInt(c -> -c.ep));

        // Fill open slots with top candidates
        for (Candidate candidate : candidates) {
            // Rechecked before each candidate because every promotion may fill a slot. With one
            // open slot and three candidates, only the highest EP is crowned. List.sort is stable,
            // so equal EP keeps online-list order.
            if (!yonkoData.canAddYonko())
                break;

            promoteToYonko(candidate.player, yonkoData, overworld, candidate.ep);
        }
    }

    /**
     * Checks all hard gate requirements for a player to be eligible for Yonko.
     * These are the minimum requirements - no EP calculation needed.
     * 
     * @return true if the player meets all hard gates
     */
    public static boolean passesHardGates(ServerPlayerEntity player) {
        // Must be a pirate
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isPirate())
            return false;

        // Bounty check
        long minBounty = JalverixPieceConfig.COMMON.yonkoMinBounty.get();
        // A bounty exactly equal to the minimum passes.
        if (stats.getBounty() < minBounty)
            return false;

        // Doriki gate (Fraud trait bypass)
        boolean isFraud = false;
        ITraitData traitData = TraitCapability.get(player);
        // The Fraud trait skips only the doriki gate. Bounty, captaincy, crew size and territory
        // still apply.
        if (traitData != null && traitData.getTrait() == Trait.FRAUD) {
            isFraud = true;
        }

        if (!isFraud) {
            int minDoriki = JalverixPieceConfig.COMMON.yonkoMinDoriki.get();
            if (stats.getDoriki() < minDoriki)
                return false;
        }

        // Must be in a crew
        ExtendedWorldData worldData = ExtendedWorldData.get();
        // Missing crew data fails the gate instead of letting the player through.
        if (worldData == null)
            return false;

        Crew crew = worldData.getCrewWithMember(player.func_110124_au());
        if (crew == null)
            return false;

        // Must be the crew captain
        Crew.Member captain = crew.getCaptain();
        // Only the captain qualifies. Members of a qualifying crew are never candidates.
        if (captain == null || !captain.getUUID().equals(player.func_110124_au()))
            return false;

        // Crew size check
        int minCrew = JalverixPieceConfig.COMMON.yonkoMinCrewSize.get();
        // Example: a captain plus 5 members gives 5, which is compared against yonkoMinCrewSize.
        int memberCount = crew.getMembers().size() - 1; // Exclude captain
        if (memberCount < minCrew)
            return false;

        // Territory check (if enabled)
        int minTerritories = JalverixPieceConfig.COMMON.yonkoMinTerritories.get();
        // A minimum of 0 or less disables the territory gate, so TerritoryData is not consulted.
        if (minTerritories > 0) {
            ServerWorld world = player.func_71121_q();
            TerritoryData territoryData = TerritoryData.get(world);
            int territories = territoryData.countTerritoriesForCrew(crew.getName());
            if (territories < minTerritories)
                return false;
        }

        return true;
    }

    /**
     * When addYonko returns false, nothing else happens: no tracking, messages, news or sync.
     */
    private static void promoteToYonko(ServerPlayerEntity player, YonkoData yonkoData,
                                        ServerWorld world, int ep) {
        UUID uuid = player.func_110124_au();

        ExtendedWorldData worldData = ExtendedWorldData.get();
        Crew crew = (worldData != null) ? worldData.getCrewWithMember(uuid) : null;
        TerritoryData territoryData = TerritoryData.get(world);

        if (yonkoData.addYonko(uuid)) {
            // A missing crew is recorded as size 0 with an empty crew name.
            int crewSize = (crew != null) ? crew.getMembers().size() - 1 : 0;
            String crewName = (crew != null) ? crew.getName() : "";
            int territoryCount = territoryData.countTerritoriesForCrew(crewName);
            // Records crew size and territory count at crowning. The demotion ticker measures
            // later losses against these values.
            yonkoData.initializeTracking(uuid, crewSize, territoryCount);

            player.func_145747_a(new StringTextComponent(TextFormatting.GOLD + "The seas recognize your power... "), uuid);
            // The slot shown is the count after this addition, e.g. "Slot 3/4" for the third
            // Yonko.
            player.func_145747_a(new StringTextComponent(TextFormatting.YELLOW + "You have been crowned " + TextFormatting.DARK_RED + "Yonko" + TextFormatting.YELLOW + "! " + TextFormatting.GRAY + "(Slot " + yonkoData.getCurrentYonkoCount() + "/" + 4 + " | EP: " + ep + ")"), uuid);

            MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
            if (newsData != null) {
                newsData.recordEvent(player, "CROWNED_YONKO", System.currentTimeMillis(), "new Emperor");
            }

            // Sync runs after the data changes so the new Yonko and their crew receive the updated
            // flags.
            YonkoSyncHelper.syncToClient(player);
            YonkoSyncHelper.syncCrewMembers(player);
        }
    }

    /**
     * Internal data class for ranking candidates by their EP score.
     */
    private static class Candidate {
        final ServerPlayerEntity player;
        final int ep;

        Candidate(ServerPlayerEntity player, int ep) {
            this.player = player;
            this.ep = ep;
        }
    }
}

package net.Jalverix.zitoenpiece.data.piratestatus;

import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.crew.CrewPosition;
import net.Jalverix.zitoenpiece.data.crew.CrewPositionData;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsEntry;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * Calculates a player's Emperor Points (EP) from all qualifying sources (1–8).
 *
 * EP Sources:
 *   1. Live bounty      — 1 EP  per   100,000,000 beli
 *   2. Live doriki      — 1 EP  per 2,000 doriki
 *   3. Crew — 5 EP per other member, 1 EP per 200,000,000 beli of combined crew bounty,
 *      plus 10 EP per commander (Captain only)
 *   4. Supernova        — 20 EP, Worst Generation — 30 EP, Conqueror's Haki — 25 EP
 *   5. Black Blade forged — 20 EP
 *   6. Kills a Commander of a Yonko (any, 1st–3rd) — 10 EP per kill
 *   7. Defeats unique major boss — 5 EP per boss (Shamrock/Shanks/Mihawk)
 *   8. Morgan's News appearances — 1 EP per appearance (dynamic/organic)
 */
public class EmperorPointsCalculator
{
    // Source 3 — per commander in the captain's crew
    private static final int EP_PER_COMMANDER_IN_CREW = 10;

    // Source 6
    private static final int EP_PER_YONKO_COMMANDER_KILL = 10;

    // Source 1 — bounty: 1 EP per 100,000,000 beli
    private static final long BOUNTY_PER_EP = 100_000_000L;

    // Source 2 — doriki: 1 EP per 2,000 doriki
    private static final int DORIKI_PER_EP = 2_000;

    // Source 3 — crew
    private static final int EP_PER_CREW_MEMBER = 5;
    /**
     * Integer division drops the remainder: 450,000,000 combined beli gives 2 EP.
     */
    private static final long CREW_BOUNTY_PER_EP = 200_000_000L;

    // Source 4 — supernova achievement
    private static final int EP_SUPERNOVA = 20;

    // Source 4 — worst generation
    private static final int EP_WORST_GENERATION = 30;

    // Source 4 — conqueror's haki awakened
    private static final int EP_CONQUERORS_HAKI = 25;

    // Source 5 — black blade forged
    private static final int EP_BLACK_BLADE_FORGED = 20;

    // Source 7 — per unique major boss defeated
    private static final int EP_PER_BOSS_KILL = 5;

    // Source 8 — per Morgan's News appearance (dynamic/organic)
    private static final int EP_PER_NEWS_APPEARANCE = 1;

    /**
     * Full EP total for the player, computed from the current state on every call.
     */
    public static int calculate(ServerPlayerEntity player)
    {
        int totalEP = 0;
        totalEP += calculateBountyEP(player);
        totalEP += calculateDorikiEP(player);
        totalEP += calculateCrewEP(player);
        totalEP += calculateAchievementEP(player);
        totalEP += calculateNotorietyEP(player);
        return totalEP;
    }

    // =========================================================================
    // Individual source methods (useful for debugging / UI breakdown screens)
    // =========================================================================

    /** Source 1: 1 EP per 100,000,000 beli of live bounty. */
    private static int calculateBountyEP(ServerPlayerEntity player)
    {
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return 0;
        long bounty = stats.getBounty();
        // Division floors: 250,000,000 beli gives 2 EP, and 99,999,999 gives 0.
        return (int) (bounty / BOUNTY_PER_EP);
    }

    /** Source 2: 1 EP per 2,000 doriki. */
    private static int calculateDorikiEP(ServerPlayerEntity player)
    {
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return 0;
        // Doriki is truncated to int before dividing, so 5,999 doriki gives 2 EP.
        int doriki = (int) stats.getDoriki();
        return doriki / DORIKI_PER_EP;
    }

    /**
     * Source 3: Crew size and combined bounty.
     * The Captain also gets EP for each commander position held in the crew.
     * 1 EP for every combined 200,000,000 beli across the whole crew.
     */
    private static int calculateCrewEP(ServerPlayerEntity player)
    {
        ExtendedWorldData worldData = ExtendedWorldData.get();
        // Missing world data or no crew gives 0 crew EP.
        if (worldData == null) return 0;

        Crew crew = worldData.getCrewWithMember(player.func_110124_au());
        if (crew == null) return 0;

        int ep = 0;
        
        // Commander EP: If player is captain, award EP for each active commander position in their crew
        if (crew.getCaptain() != null && crew.getCaptain().getUUID().equals(player.func_110124_au()))
        {
            CrewPositionData posData = CrewPositionData.get(player.func_71121_q());
            Map<UUID, CrewPosition> positions = posData.getPositionsForCrew(crew.getName());
            // Every stored position other than NONE counts. Three commanders give 30 EP.
            for (CrewPosition pos : positions.values())
            {
                if (pos != CrewPosition.NONE)
                {
                    ep += EP_PER_COMMANDER_IN_CREW;
                }
            }
        }
        
        // Crew EP: every member but one
        int memberCount = crew.getMembers().size() - 1; // Exclude captain
        // This applies to any member, captain or not. A crew of 4 gives 3 × 5 = 15 EP, and a crew
        // of one gives 0.
        ep += memberCount * EP_PER_CREW_MEMBER;

        // Crew combined bounty
        long combinedBounty = 0;
        for (Crew.Member member : crew.getMembers())
        {
            // The sum is a long so that several large bounties added together stay in range.
            combinedBounty += worldData.getBounty(member.getUUID());
        }

        // Members at 150,000,000 and 90,000,000 give 240,000,000 combined, which is 1 EP.
        ep += (int) (combinedBounty / CREW_BOUNTY_PER_EP);
        return ep;
    }

    /**
     * Sources 4, 5, 6, 7: Achievement-based EP.
     * Supernova and worst generation are only awarded within the supernova window (see PirateAchievementData).
     */
    private static int calculateAchievementEP(ServerPlayerEntity player)
    {
        int ep = 0;
        UUID uuid = player.func_110124_au();
        ServerWorld world = player.func_71121_q();

        // Source 4: Supernova achievement and Worst Generation bonus
        PirateAchievementData achievementData = PirateAchievementData.get(world);
        // awardSupernova gives a Worst Generation slot only to a new supernova, so a slot holder
        // normally also has Supernova: 20 + 30 = 50 EP.
        if (achievementData.isSupernova(uuid))
        {
            ep += EP_SUPERNOVA;
        }
        if (achievementData.isWorstGeneration(uuid))
        {
            ep += EP_WORST_GENERATION;
        }

        // Source 4 (cont): Conqueror's Haki awakened
        IAwakeningStats awakening = AwakeningStatsCapability.get(player);
        // Missing awakening stats count as not awakened.
        if (awakening != null && awakening.isHaoAwakened())
        {
            ep += EP_CONQUERORS_HAKI;
        }

        // Source 5: Black Blade forged
        EmperorAchievementData emperorData = EmperorAchievementData.get(world);
        if (emperorData.hasForgedBlackBlade(uuid))
        {
            ep += EP_BLACK_BLADE_FORGED;
        }

        // Source 6: Kill a Commander of a Yonko (any, 1st–3rd)
        int yonkoCommanderKills = emperorData.getYonkoCommanderKillCount(uuid);
        // There is no cap: 4 commander kills give 40 EP.
        ep += yonkoCommanderKills * EP_PER_YONKO_COMMANDER_KILL;

        // Source 7: Defeat unique major bosses (Shamrock, Shanks, Mihawk)
        // Only counts unique bosses — defeating the same boss twice adds no extra EP.
        int bossKills = emperorData.getUniqueBossKillCount(uuid);
        // Each boss counts once, so all three give 15 EP.
        ep += bossKills * EP_PER_BOSS_KILL;

        return ep;
    }

    /**
     * Source 8: Morgan's News appearances (1 EP per appearance).
     * Dynamic/organic — scales with how often the player appears in news articles.
     */
    private static int calculateNotorietyEP(ServerPlayerEntity player)
    {
        ServerWorld world = player.func_71121_q();
        MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
        // Without news data this source contributes 0.
        if (newsData == null) return 0;

        int appearances = 0;
        for (MorganNewsEntry entry : newsData.getNewsEntries())
        {
            // Every stored entry is scanned on each call, and each entry matching this player adds
            // 1 EP.
            if (entry.getPlayerId().equals(player.func_110124_au()))
            {
                appearances++;
            }
        }

        return appearances * EP_PER_NEWS_APPEARANCE;
    }

    // =========================================================================
    // Convenience breakdown for debugging / UI
    // =========================================================================

    /**
     * Returns a debug string showing each source and its EP contribution, one per line,
     * followed by the total.
     */
    public static String getBreakdown(ServerPlayerEntity player)
    {
        // Each line recomputes its own source. TOTAL calls calculate, which recomputes all five
        // again.
        String sb = "Bounty: " + calculateBountyEP(player) + " EP\n"
                  + "Doriki: " + calculateDorikiEP(player) + " EP\n"
                  + "Crew: " + calculateCrewEP(player) + " EP\n"
                  + "Achievements: " + calculateAchievementEP(player) + " EP\n"
                  + "Notoriety: " + calculateNotorietyEP(player) + " EP\n"
                  + "TOTAL: " + calculate(player) + " EP";
        return sb;
    }
}

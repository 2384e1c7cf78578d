package net.Jalverix.zitoenpiece.data.piratestatus;

import net.Jalverix.zitoenpiece.data.crew.CrewPosition;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.events.crew.CrewPositionClientHolder;
import net.Jalverix.zitoenpiece.events.warlord.WarlordClientHolder;
import net.Jalverix.zitoenpiece.events.yonko.YonkoClientHolder;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Utility class for calculating and displaying a player's pirate status.
 * Uses live bounty and doriki to determine rank. The Fraud trait skips the doriki requirement.
 * The Yonko suffix takes priority over every other suffix.
 */
public final class PirateStatusHelper
{
    /**
     * Returns the localized display label for the player's current pirate status.
     * - Non-pirate: returns ""
     * - Yonko: "[Rank] (Yonko)"
     * - Warlord: "[Rank] (Warlord)"
     * - Commander: "[Rank] (1st Cmndr)" / "[Rank] (2nd Cmndr)" / "[Rank] (3rd Cmndr)"
     * - Other pirates: "[Rank]"
     */
    public static String getDisplayStatus(PlayerEntity player)
    {
        if (player == null) return "";

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isPirate()) return "";

        // Rank and commander position come from the player argument. The Yonko, Warlord and
        // Supernova flags come from static client holders.
        PirateStatus normalStatus = getStatus(player);
        boolean isYonko = YonkoClientHolder.isYonko();
        YonkoClientHolder.isInYonkoCrew();
        
        // Build base status string, with boosted display for high-ranking pirates OR supernova pirates
        String baseStatus;
        // At Great Pirate or above, the rank name replaces any Supernova label.
        if (normalStatus.ordinal() >= PirateStatus.GREAT_PIRATE.ordinal())
        {
            // Great Pirate and Legendary Pirate show their ranking first
            baseStatus = normalStatus.getLocalizedName();
        }
        else
        {
            // Supernova pirates (rank < GREAT_PIRATE) show "Supernova" status
            boolean isSupernova = PirateAchievementClientHolder.isSupernova();
            if (isSupernova)
            {
                boolean isWorstGen = PirateAchievementClientHolder.isWorstGeneration();
                if (isWorstGen)
                {
                    // Supernova labels are fixed English strings and are not translated.
                    baseStatus = "Supernova (Worst Generation)";
                }
                else
                {
                    baseStatus = "Supernova";
                }
            }
            else
            {
                baseStatus = normalStatus.getLocalizedName();
            }
        }

        // Priority 1: The Yonko themselves
        if (isYonko)
        {
            // Suffixes are checked in priority order: Yonko, then Warlord, then commander. Only
            // the first match is shown.
            return baseStatus + " " + TextFormatting.DARK_RED + "(Yonko)";
        }

        // Priority 2: The Warlord themselves always shows "(Warlord)" in Dark Blue
        if (WarlordClientHolder.isWarlord())
        {
            return baseStatus + " " + TextFormatting.DARK_BLUE + "(Warlord)";
        }

        // Priority 3: Commander in their own captain's crew
        CrewPosition position = CrewPositionClientHolder.getPosition(player.func_110124_au());
        // Both null and NONE mean no commander suffix.
        if (position != null && position != CrewPosition.NONE)
        {
            String cmdSuffix = getCommanderSuffix(position);

            // Priority 4: Commander in Yonko crew
            if (isYonko || YonkoClientHolder.isInYonkoCrew())
            {
                // The colour follows the crew leader: dark red for a Yonko crew, dark blue for a
                // Warlord crew, gold otherwise.
                return baseStatus + " " + TextFormatting.DARK_RED + "(" + cmdSuffix + ")";
            }

            // Priority 5: Commander in Warlord crew
            if (WarlordClientHolder.isInWarlordCrew())
            {
                return baseStatus + " " + TextFormatting.DARK_BLUE + "(" + cmdSuffix + ")";
            }

            // Priority 6: Generic commander
            return baseStatus + " " + TextFormatting.GOLD + "(" + cmdSuffix + ")";
        }

        // Fallback: Normal Pirate
        return baseStatus;
    }

    private static String getCommanderSuffix(CrewPosition position)
    {
        switch (position)
        {
            case FIRST_COMMANDER:  return "1st Cmndr";
            case SECOND_COMMANDER: return "2nd Cmndr";
            case THIRD_COMMANDER:  return "3rd Cmndr";
            // A position with no label yields an empty suffix.
            default:               return "";
        }
    }

    /**
     * Calculates the current pirate status based on live bounty and doriki.
     * Players with the FRAUD trait only need to meet the bounty requirement.
     *
     * @param player The player to check; non-pirates are always UNKNOWN
     * @return The highest PirateStatus the player qualifies for based on bounty and doriki.
     */
    public static PirateStatus getStatus(PlayerEntity player)
    {
        if (player == null) return PirateStatus.UNKNOWN;

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null && stats.isPirate())
        {
            long bounty = stats.getBounty();
            // Doriki is truncated to int before comparing.
            int doriki = (int) stats.getDoriki();

            boolean isFraud = false;
            ITraitData traitData = TraitCapability.get(player);
            // Fraud treats every doriki threshold as met, so bounty alone decides the rank.
            if (traitData != null && traitData.getTrait() == Trait.FRAUD)
            {
                isFraud = true;
            }

            PirateStatus highest = PirateStatus.UNKNOWN;
            // Every rank is checked without stopping, and the last one fully met wins. For
            // example, 150,000,000 beli and 5,000 doriki meet INFAMOUS bounty but not its 6,000
            // doriki, which gives KNOWN.
            for (PirateStatus status : PirateStatus.values())
            {
                boolean bountyMet = bounty >= status.getBountyRequired();
                boolean dorikiMet = isFraud || (doriki >= status.getDorikiRequired());
                
                if (bountyMet && dorikiMet)
                {
                    highest = status;
                }
            }
            return highest;
        }
        return PirateStatus.UNKNOWN;
    }
}

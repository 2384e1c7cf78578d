package net.Jalverix.zitoenpiece.data.world;

/**
 * Shared economic tuning for territories: upkeep, maintenance, profit and vaults.
 */
public class TerritoryEconomy
{
    // --- Upkeep -----------------------------------------------------------
    public static final int UPKEEP_PER_LEVEL      = 2000; // per core level
    /**
     * Sub-claim upkeep is added on top of the per-level core cost; see getUpkeepCost.
     */
    public static final int UPKEEP_SUB_STRUCTURE  = 250;  // structure sub-claims
    public static final int UPKEEP_SUB_CONQUEST   = 1000; // conquered sub-claims
    public static final int UPKEEP_SUB_COMMANDER  = 500;  // commander sub-claims
    public static final long MAINTENANCE_GRACE_TICKS = 48000L; // two in-game days
    public static final int DECAY_PERCENT_OF_MAX_HP = 5;  // periodic decay once abandoned
    /** How long a core that fell to ruin stays open to anyone. */
    public static final long DERELICT_WINDOW_TICKS = 24000L;

    // --- Profit -----------------------------------------------------------
    public static final int PROFIT_PER_LEVEL      = 3000; // per core level
    public static final int PROFIT_SUB_CONQUEST   = 800;  // conquered sub-claim
    public static final int PROFIT_SUB_COMMANDER  = 300;  // commander sub-claim
    public static final int PROFIT_SUB_VILLAGE    = 400;  // vanilla village structures
    public static final int PROFIT_SUB_MILITARY   = 600;  // marine_ / bandit_ structures
    public static final int PROFIT_SUB_OTHER      = 300;  // other placed structures

    // --- Vault ------------------------------------------------------------
    public static final int VAULT_PROFIT_SHARE_PERCENT = 20; // of profit, per cycle
    public static final int VAULT_PLUNDER_BONUS_PERCENT = 50;
    public static final int VAULT_MAX_ITEM_STACKS = 100;
    /** Estimated Belly value of one vaulted item stack. */
    public static final int VAULT_ITEM_VALUE_ESTIMATE = 5000;
    public static final int VAULT_PLUNDER_ROLLS = 3;

    // --- Vault display tiers ----------------------------------------------
    public static final long VAULT_TIER_MODEST = 1L;
    public static final long VAULT_TIER_RICH = 250_000L;
    public static final long VAULT_TIER_LEGENDARY = 1_000_000L;

    // --- Treasury ---------------------------------------------------------
    public static final long MAX_TREASURY = 999_999_999L;
    public static final int[] DEPOSIT_PRESETS = {1000, 10_000, 100_000};

    // --- Upkeep / profit calculation --------------------------------------

    /** Total upkeep for a main territory: its core plus every sub-claim. */
    public static int getUpkeepCost(TerritoryData data, TerritoryData.TerritoryEntry main)
    {
        // Levels below 1 are charged as level 1. Example: a level 3 core with one structure and
        // one commander sub-claim costs 3*2000 + 250 + 500 = 6750.
        int cost = UPKEEP_PER_LEVEL * Math.max(1, main.getLevel());
        for (TerritoryData.TerritoryEntry sub : data.getSubTerritories(main.getTerritoryId()))
        {
            // A structure key takes precedence over the claim role. A sub-claim with neither
            // counts as a conquest.
            if (!sub.getStructureKey().isEmpty())
            {
                cost += UPKEEP_SUB_STRUCTURE;
            }
            else if ("commander".equals(sub.getClaimRole()))
            {
                cost += UPKEEP_SUB_COMMANDER;
            }
            else
            {
                cost += UPKEEP_SUB_CONQUEST;
            }
        }
        return cost;
    }

    /** Profit this territory produces per maintenance cycle. */
    public static int getProfit(TerritoryData data, TerritoryData.TerritoryEntry main)
    {
        // Example: a level 2 core with a village and a marine_ structure sub-claim earns 6000 +
        // 400 + 600 = 7000.
        int profit = PROFIT_PER_LEVEL * Math.max(1, main.getLevel());
        for (TerritoryData.TerritoryEntry sub : data.getSubTerritories(main.getTerritoryId()))
        {
            profit += getSubProfit(sub);
        }
        return profit;
    }

    /** Profit contribution of a single sub-claim. */
    public static int getSubProfit(TerritoryData.TerritoryEntry sub)
    {
        if (sub.getStructureKey().isEmpty())
        {
            return "commander".equals(sub.getClaimRole()) ? PROFIT_SUB_COMMANDER : PROFIT_SUB_CONQUEST;
        }

        String key = sub.getStructureKey();
        // The village check runs first, so a village key that also contains marine_ still pays the
        // village rate.
        if (key.startsWith("minecraft:village"))
        {
            return PROFIT_SUB_VILLAGE;
        }
        // These match anywhere in the key, not only at its start.
        if (key.contains("marine_") || key.contains("bandit_"))
        {
            return PROFIT_SUB_MILITARY;
        }
        return PROFIT_SUB_OTHER;
    }

    /** HP lost per decay tick for an abandoned territory. */
    public static int getDecayAmount(TerritoryData.TerritoryEntry entry)
    {
        // Example: 500 max HP loses 25 per decay. Below 20 max HP, integer division gives 0, and
        // the floor of 1 keeps decay going.
        return Math.max(1, entry.getMaxHp() * DECAY_PERCENT_OF_MAX_HP / 100);
    }

    /** The slice of a profit batch that lands in the vault. */
    public static long getVaultProfitShare(long profit)
    {
        // Integer division rounds down: 7000 gives 1400, and 4 gives 0.
        return profit * VAULT_PROFIT_SHARE_PERCENT / 100;
    }

    /** The plunder bonus for a given amount. */
    public static long getVaultPlunderBonus(long bounty)
    {
        return bounty * VAULT_PLUNDER_BONUS_PERCENT / 100;
    }

    /** A rough Belly value of everything stored in a faction vault. */
    public static long getVaultValue(TerritoryData.TerritoryEntry entry)
    {
        // The cast to long comes before the multiply, so a large stack count cannot overflow int.
        // Example: 10000 Belly plus 3 stacks gives 25000.
        return entry.getVaultBelly() + entry.getVaultItems().size() * (long) VAULT_ITEM_VALUE_ESTIMATE;
    }

    /** The display tier a vault falls into. */
    public static String getVaultTier(long value)
    {
        if (value >= VAULT_TIER_LEGENDARY) return "Legendary";
        if (value >= VAULT_TIER_RICH) return "Rich";
        // Any positive value is at least Modest; only zero or a negative value is Empty.
        if (value >= VAULT_TIER_MODEST) return "Modest";
        return "Empty";
    }

    /** A color for a vault tier, for chat display. */
    public static int getVaultTierColor(String tier)
    {
        if ("Legendary".equals(tier)) return 0xFFAA00;
        if ("Rich".equals(tier)) return 0x55FFFF;
        if ("Modest".equals(tier)) return 0xAAAAAA;
        return 0x777777;
    }

    /** Compact Belly formatting (1000 to "1.0K"). */
    public static String format(long amount)
    {
        // Values are truncated, never rounded: 1_999_999 shows as "1.9M". Anything under 1000,
        // negatives included, prints as the plain number.
        if (amount >= 1_000_000_000L) return (amount / 100_000_000L) / 10.0 + "B";
        if (amount >= 1_000_000L) return (amount / 100_000L) / 10.0 + "M";
        if (amount >= 1_000L) return (amount / 100L) / 10.0 + "K";
        return Long.toString(amount);
    }
}

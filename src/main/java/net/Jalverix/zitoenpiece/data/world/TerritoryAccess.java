package net.Jalverix.zitoenpiece.data.world;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Territory-management access check.
 *
 * A territory can be managed if any of these hold:
 * - territory bypass is on for the player;
 * - {@link TerritoryData#canManage} allows the player;
 * - the player is a Revolutionary with the CHIEF_OF_STAFF rank AND the
 *   territory's claim role is "commander";
 * - the territory is faction-owned and the player qualifies for that faction:
 *   World Government members for "world_government", Marines at or above the
 *   marineRankRequired config rank (CAPTAIN fallback) for "marines" or
 *   "world_government", and plain membership for any other faction.
 */
public class TerritoryAccess
{
    /** True if the player may manage the given territory on this server. */
    public static boolean canManage(ServerWorld world, String territoryId, ServerPlayerEntity player)
    {
        TerritoryData territoryData = TerritoryData.get(world);
        TerritoryData.TerritoryEntry entry = territoryData.getTerritory(territoryId);
        // An unknown territory id denies everyone, including bypassing players, because this check
        // runs before the bypass check.
        if (entry == null)
            return false;

        if (TerritoryBypassData.isBypassing(player))
            return true;
        if (territoryData.canManage(territoryId, player.func_110124_au()))
            return true;
        if (hasRevoOverseerAccess(entry, player))
            return true;
        return hasFactionManagementAccess(entry, player);
    }

    /** Revolutionaries with the CHIEF_OF_STAFF rank manage territories claimed with the "commander" role. */
    public static boolean hasRevoOverseerAccess(TerritoryData.TerritoryEntry entry, ServerPlayerEntity player)
    {
        // The role must be exactly "commander"; any other role, or null, fails.
        if (!"commander".equals(entry.getClaimRole()))
            return false;
        IEntityStats props = EntityStatsCapability.get(player);
        if (props == null || !props.isRevolutionary())
            return false;
        return props.hasRevolutionaryRank(FactionHelper.RevolutionaryRank.CHIEF_OF_STAFF);
    }

    /** Faction members at that faction's authority rank manage faction-owned territories. */
    public static boolean hasFactionManagementAccess(TerritoryData.TerritoryEntry entry, ServerPlayerEntity player)
    {
        if (!entry.isFactionOwned())
            return false;

        String factionKey = entry.getCrewName();
        // A faction-owned entry with no faction key cannot be managed through faction rank.
        if (factionKey == null || factionKey.isEmpty())
            return false;
        IEntityStats props = EntityStatsCapability.get(player);
        if (props == null)
            return false;

        // Any faction other than Marines / World Government manages its own
        // territories if the player belongs to that faction.
        if (!"marines".equals(factionKey) && !"world_government".equals(factionKey))
            return TerritoryPermissionEvaluator.isFactionMember(player, factionKey);

        // Marines need at least the configured rank (CAPTAIN if the config value is invalid).
        if ("world_government".equals(factionKey) && props.isWorldGovernment())
            return true;
        // Marines can qualify for both "marines" and "world_government" territories. A World
        // Government member who is not a Marine is denied on a "marines" territory.
        if (props.isMarine())
        {
            FactionHelper.MarineRank required;
            // The config value must exactly match a MarineRank constant name, since valueOf is
            // case-sensitive.
            try { required = FactionHelper.MarineRank.valueOf(JalverixPieceConfig.COMMON.marineRankRequired.get()); }
            catch (IllegalArgumentException ex) { required = FactionHelper.MarineRank.CAPTAIN; }
            // Compares declaration order, so this relies on MarineRank constants being listed from
            // lowest to highest rank.
            return TerritoryPermissionEvaluator.resolveMarineRank(player).ordinal() >= required.ordinal();
        }
        return false;
    }
}

/*
 * Decides two prison permissions for a player from two capability stores: WG devotion data (branch
 * and rank) and entity stats (marine status and rank). Entry is granted by a qualifying WG branch
 * or, failing that, by marine rank. Valve operation needs the WG Jailer branch at Chief Guard rank
 * or higher.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class AccessControl {
    public static boolean canEnterPrison(PlayerEntity player) {
        IDevotionData d = DevotionCapability.get(player);
        if (d != null && d.isInWG()) {
            // Jailers of any rank can enter
            WGBranch branch = d.getBranch();
            if (branch == WGBranch.JAILER) return true;
            // Celestial and Intelligence branches can enter as well
            if (branch == WGBranch.CELESTIAL) return true;
            if (branch == WGBranch.INTELLIGENCE) return true;
        }
        // WG members in other branches, and players outside WG, fall through to this marine check,
        // so either affiliation can grant entry.
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null && stats.isMarine()) {
            // The rank test uses enum declaration order, so it depends on MarineRank listing ranks
            // from lowest to highest. A null rank denies entry.
            FactionHelper.MarineRank rank = stats.getMarineRank();
            // Commodore and above can enter
            return rank != null && rank.ordinal() >= FactionHelper.MarineRank.COMMODORE.ordinal();
        }
        return false;
    }

    public static boolean canOperateValve(PlayerEntity player) {
        IDevotionData d = DevotionCapability.get(player);
        // A missing devotion capability or a player outside WG is denied before branch or rank is
        // checked.
        if (d == null || !d.isInWG()) return false;
        if (d.getBranch() != WGBranch.JAILER) return false;
        WGRank rank = d.getRank();
        return rank != null && rank.isAtLeast(WGRank.CHIEF_GUARD);
    }
}

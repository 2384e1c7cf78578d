// Stand-in for another mod (the one the mod calls Yokai): its World Government rank helper.
package net.MagicalBlitz.revamp.Ranks;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class WorldGovHelper {

    public static WorldGovRanks getWorldGovRank(IEntityStats stats) {
        return null;
    }
}

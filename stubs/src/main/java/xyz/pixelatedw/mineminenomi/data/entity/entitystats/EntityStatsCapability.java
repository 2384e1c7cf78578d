// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability.
package xyz.pixelatedw.mineminenomi.data.entity.entitystats;

public class EntityStatsCapability {
}

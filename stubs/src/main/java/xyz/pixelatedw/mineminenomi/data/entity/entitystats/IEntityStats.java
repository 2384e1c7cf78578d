// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats.
package xyz.pixelatedw.mineminenomi.data.entity.entitystats;

public class IEntityStats {
}

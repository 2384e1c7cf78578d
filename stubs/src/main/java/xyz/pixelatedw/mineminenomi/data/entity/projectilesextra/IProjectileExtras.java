// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.IProjectileExtras.
package xyz.pixelatedw.mineminenomi.data.entity.projectilesextra;

public class IProjectileExtras {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.ProjectileExtrasCapability.
package xyz.pixelatedw.mineminenomi.data.entity.projectilesextra;

public class ProjectileExtrasCapability {
}

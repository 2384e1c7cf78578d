// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.WantedPosterPackageEntity.
package xyz.pixelatedw.mineminenomi.entities;

public class WantedPosterPackageEntity {
}

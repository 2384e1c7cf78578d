// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.IFlexibleSizeProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles;

public interface IFlexibleSizeProjectile {
}

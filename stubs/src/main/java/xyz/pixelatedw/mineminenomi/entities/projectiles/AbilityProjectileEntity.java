// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity.
package xyz.pixelatedw.mineminenomi.entities.projectiles;

public class AbilityProjectileEntity {
}

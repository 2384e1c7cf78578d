// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.zou.TrunkShotProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.zou;

public class TrunkShotProjectile {
}

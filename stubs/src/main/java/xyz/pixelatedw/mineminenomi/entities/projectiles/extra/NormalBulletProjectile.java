// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.extra.NormalBulletProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.extra;

public class NormalBulletProjectile {
}

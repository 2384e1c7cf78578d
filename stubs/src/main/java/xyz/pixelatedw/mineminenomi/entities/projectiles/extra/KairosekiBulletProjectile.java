// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.extra.KairosekiBulletProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.extra;

public class KairosekiBulletProjectile {
}

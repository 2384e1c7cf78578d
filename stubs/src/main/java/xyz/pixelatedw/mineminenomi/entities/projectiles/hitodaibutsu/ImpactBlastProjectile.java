// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.hitodaibutsu.ImpactBlastProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.hitodaibutsu;

public class ImpactBlastProjectile {
}

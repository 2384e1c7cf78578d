// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.saraaxolotl.PoisonSpitProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.saraaxolotl;

public class PoisonSpitProjectile {
}

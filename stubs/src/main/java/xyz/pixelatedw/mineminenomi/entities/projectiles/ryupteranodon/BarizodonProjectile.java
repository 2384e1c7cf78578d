// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon.BarizodonProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon;

public class BarizodonProjectile {
}

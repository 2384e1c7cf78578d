// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon.TempuraudonProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon;

public class TempuraudonProjectile {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.toriphoenix.PhoenixGoenProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.toriphoenix;

public class PhoenixGoenProjectile {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.swordsman.SanbyakurokujuPoundHoProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.swordsman;

public class SanbyakurokujuPoundHoProjectile {
}

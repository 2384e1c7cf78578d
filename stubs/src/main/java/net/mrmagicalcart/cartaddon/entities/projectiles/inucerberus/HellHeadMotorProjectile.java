// Stand-in for another mod: net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus.HellHeadMotorProjectile.
package net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus;

public class HellHeadMotorProjectile {
}

// Stand-in for another mod: net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus.GatesOfHellProjectile.
package net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus;

public class GatesOfHellProjectile {
}

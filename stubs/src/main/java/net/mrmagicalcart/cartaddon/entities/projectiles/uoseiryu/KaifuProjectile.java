// Stand-in for another mod: net.mrmagicalcart.cartaddon.entities.projectiles.uoseiryu.KaifuProjectile.
package net.mrmagicalcart.cartaddon.entities.projectiles.uoseiryu;

public class KaifuProjectile {
}

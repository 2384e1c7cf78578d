// Stand-in for another mod: net.mrmagicalcart.cartaddon.entities.projectiles.uoseiryu.BoloBreathProjectile.
package net.mrmagicalcart.cartaddon.entities.projectiles.uoseiryu;

public class BoloBreathProjectile {
}

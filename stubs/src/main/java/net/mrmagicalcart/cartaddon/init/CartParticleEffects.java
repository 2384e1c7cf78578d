// Stand-in for another mod: net.mrmagicalcart.cartaddon.init.CartParticleEffects.
package net.mrmagicalcart.cartaddon.init;

public class CartParticleEffects {
}

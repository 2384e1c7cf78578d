// Stand-in for another mod: net.mrmagicalcart.cartaddon.init.CartEffects.
package net.mrmagicalcart.cartaddon.init;

public class CartEffects {
}

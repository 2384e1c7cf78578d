// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.risuratatoskr.ShatterAbility.
package net.mrmagicalcart.cartaddon.abilities.risuratatoskr;

public class ShatterAbility {
}

// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.risuratatoskr.GnawAbility.
package net.mrmagicalcart.cartaddon.abilities.risuratatoskr;

public class GnawAbility {
}

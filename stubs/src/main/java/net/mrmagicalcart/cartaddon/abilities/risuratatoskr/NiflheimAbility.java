// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.risuratatoskr.NiflheimAbility.
package net.mrmagicalcart.cartaddon.abilities.risuratatoskr;

public class NiflheimAbility {
}

// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.inucerberus.GatesOfHellAbility.
package net.mrmagicalcart.cartaddon.abilities.inucerberus;

public class GatesOfHellAbility {
}

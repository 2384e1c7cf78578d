// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.inucerberus.MaulingAbility.
package net.mrmagicalcart.cartaddon.abilities.inucerberus;

public class MaulingAbility {
}

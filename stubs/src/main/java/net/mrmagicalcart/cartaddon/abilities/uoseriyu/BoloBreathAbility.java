// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.uoseriyu.BoloBreathAbility.
package net.mrmagicalcart.cartaddon.abilities.uoseriyu;

public class BoloBreathAbility {
}

// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.uoseriyu.SeiryuChompAbility.
package net.mrmagicalcart.cartaddon.abilities.uoseriyu;

public class SeiryuChompAbility {
}

// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.uoseriyu.KaifuAbility.
package net.mrmagicalcart.cartaddon.abilities.uoseriyu;

public class KaifuAbility {
}

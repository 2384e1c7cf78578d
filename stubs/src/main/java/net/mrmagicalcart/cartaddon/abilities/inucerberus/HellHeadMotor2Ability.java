// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.inucerberus.HellHeadMotor2Ability.
package net.mrmagicalcart.cartaddon.abilities.inucerberus;

public class HellHeadMotor2Ability {
}

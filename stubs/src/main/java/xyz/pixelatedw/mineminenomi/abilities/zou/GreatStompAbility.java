// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.zou.GreatStompAbility.
package xyz.pixelatedw.mineminenomi.abilities.zou;

public class GreatStompAbility {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ito.FullbrightAbility.
package xyz.pixelatedw.mineminenomi.abilities.ito;

public class FullbrightAbility {
}

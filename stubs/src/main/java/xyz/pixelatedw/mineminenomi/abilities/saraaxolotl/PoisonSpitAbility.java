// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.saraaxolotl.PoisonSpitAbility.
package xyz.pixelatedw.mineminenomi.abilities.saraaxolotl;

public class PoisonSpitAbility {
}

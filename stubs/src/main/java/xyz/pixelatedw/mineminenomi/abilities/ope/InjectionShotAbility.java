// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ope.InjectionShotAbility.
package xyz.pixelatedw.mineminenomi.abilities.ope;

public class InjectionShotAbility {
}

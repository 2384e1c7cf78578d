// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.hitodaibutsu.ImpactBlastAbility.
package xyz.pixelatedw.mineminenomi.abilities.hitodaibutsu;

public class ImpactBlastAbility {
}

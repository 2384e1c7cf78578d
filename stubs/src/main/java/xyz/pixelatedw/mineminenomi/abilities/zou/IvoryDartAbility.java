// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.zou.IvoryDartAbility.
package xyz.pixelatedw.mineminenomi.abilities.zou;

public class IvoryDartAbility {
}

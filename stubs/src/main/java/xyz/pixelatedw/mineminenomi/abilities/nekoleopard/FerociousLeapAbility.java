// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.nekoleopard.FerociousLeapAbility.
package xyz.pixelatedw.mineminenomi.abilities.nekoleopard;

public class FerociousLeapAbility {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.BarizodonAbility.
package xyz.pixelatedw.mineminenomi.abilities.ryupteranodon;

public class BarizodonAbility {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.TempuraudonAbility.
package xyz.pixelatedw.mineminenomi.abilities.ryupteranodon;

public class TempuraudonAbility {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityPool2.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityPool2 {
}

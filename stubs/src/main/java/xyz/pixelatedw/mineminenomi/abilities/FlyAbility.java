// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.FlyAbility.
package xyz.pixelatedw.mineminenomi.abilities;

public class FlyAbility {
}

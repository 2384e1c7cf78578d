// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.TankyudonAbility.
package xyz.pixelatedw.mineminenomi.abilities.ryupteranodon;

public class TankyudonAbility {
}

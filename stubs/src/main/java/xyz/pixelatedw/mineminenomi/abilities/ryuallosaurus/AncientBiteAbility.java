// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AncientBiteAbility.
package xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus;

public class AncientBiteAbility {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AncientTailSpinAbility.
package xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus;

public class AncientTailSpinAbility {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityAttributeModifier {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityDescriptionLine {
}

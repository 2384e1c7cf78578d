// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityCategory {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityUseResult {
}

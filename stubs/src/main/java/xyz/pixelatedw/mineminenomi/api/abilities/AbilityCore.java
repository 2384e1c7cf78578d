// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityCore<T> {
}

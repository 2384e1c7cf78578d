// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityType.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityType {
    ACTION,
    PASSIVE;
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.IAbility.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class IAbility {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.Ability.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class Ability {
}

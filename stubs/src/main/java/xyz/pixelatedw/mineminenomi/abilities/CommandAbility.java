// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.CommandAbility.
package xyz.pixelatedw.mineminenomi.abilities;

public class CommandAbility {
}

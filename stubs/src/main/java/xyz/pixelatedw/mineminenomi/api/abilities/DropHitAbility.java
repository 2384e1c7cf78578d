// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.DropHitAbility.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class DropHitAbility {
}

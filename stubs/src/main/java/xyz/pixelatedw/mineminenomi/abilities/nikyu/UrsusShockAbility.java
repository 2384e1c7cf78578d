// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.nikyu.UrsusShockAbility.
package xyz.pixelatedw.mineminenomi.abilities.nikyu;

public class UrsusShockAbility {
}

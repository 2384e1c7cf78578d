// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ope.TaktAbility.
package xyz.pixelatedw.mineminenomi.abilities.ope;

public class TaktAbility {
}

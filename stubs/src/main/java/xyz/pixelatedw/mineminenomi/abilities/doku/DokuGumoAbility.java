// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doku.DokuGumoAbility.
package xyz.pixelatedw.mineminenomi.abilities.doku;

public class DokuGumoAbility {
}

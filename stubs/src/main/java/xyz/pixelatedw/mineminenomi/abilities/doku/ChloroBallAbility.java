// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doku.ChloroBallAbility.
package xyz.pixelatedw.mineminenomi.abilities.doku;

public class ChloroBallAbility {
}

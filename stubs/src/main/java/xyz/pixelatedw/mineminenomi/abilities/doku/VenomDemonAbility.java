// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doku.VenomDemonAbility.
package xyz.pixelatedw.mineminenomi.abilities.doku;

public class VenomDemonAbility {
}

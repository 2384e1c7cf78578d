// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doku.DokuFuguAbility.
package xyz.pixelatedw.mineminenomi.abilities.doku;

public class DokuFuguAbility {
}

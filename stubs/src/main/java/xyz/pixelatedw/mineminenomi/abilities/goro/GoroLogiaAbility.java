// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.GoroLogiaAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

public class GoroLogiaAbility {
}

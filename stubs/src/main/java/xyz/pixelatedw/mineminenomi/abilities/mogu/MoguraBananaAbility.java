// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.mogu.MoguraBananaAbility.
package xyz.pixelatedw.mineminenomi.abilities.mogu;

public class MoguraBananaAbility {
}

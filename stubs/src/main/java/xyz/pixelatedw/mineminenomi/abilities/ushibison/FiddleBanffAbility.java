// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ushibison.FiddleBanffAbility.
package xyz.pixelatedw.mineminenomi.abilities.ushibison;

public class FiddleBanffAbility {
}

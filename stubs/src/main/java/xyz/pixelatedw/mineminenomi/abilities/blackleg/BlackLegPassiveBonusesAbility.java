// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.blackleg.BlackLegPassiveBonusesAbility.
package xyz.pixelatedw.mineminenomi.abilities.blackleg;

public class BlackLegPassiveBonusesAbility {
}

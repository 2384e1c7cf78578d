// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.brawler.BrawlerPassiveBonusesAbility.
package xyz.pixelatedw.mineminenomi.abilities.brawler;

public class BrawlerPassiveBonusesAbility {
}

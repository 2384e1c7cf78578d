// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.kage.TsunoTokageAbility.
package xyz.pixelatedw.mineminenomi.abilities.kage;

public class TsunoTokageAbility {
}

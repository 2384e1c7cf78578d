// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

public class KenbunshokuHakiFutureSightAbility {
}

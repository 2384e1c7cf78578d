// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

public class BusoshokuHakiHardeningAbility {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiFullBodyHardeningAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

public class BusoshokuHakiFullBodyHardeningAbility {
}

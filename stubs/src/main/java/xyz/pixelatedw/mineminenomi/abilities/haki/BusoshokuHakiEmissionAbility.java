// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

public class BusoshokuHakiEmissionAbility {
}

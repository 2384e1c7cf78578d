// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

public class HaoshokuHakiInfusionAbility {
}

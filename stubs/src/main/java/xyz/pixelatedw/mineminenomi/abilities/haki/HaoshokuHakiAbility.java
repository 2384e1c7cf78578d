// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

public class HaoshokuHakiAbility {
}

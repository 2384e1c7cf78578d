// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

public class KenbunshokuHakiAuraAbility {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiInternalDestructionAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

public class BusoshokuHakiInternalDestructionAbility {
}

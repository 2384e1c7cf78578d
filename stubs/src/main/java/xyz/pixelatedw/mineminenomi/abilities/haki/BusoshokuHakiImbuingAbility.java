// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

public class BusoshokuHakiImbuingAbility {
}

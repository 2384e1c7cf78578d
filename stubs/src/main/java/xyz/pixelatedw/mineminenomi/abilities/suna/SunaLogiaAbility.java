// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.suna.SunaLogiaAbility.
package xyz.pixelatedw.mineminenomi.abilities.suna;

public class SunaLogiaAbility {
}

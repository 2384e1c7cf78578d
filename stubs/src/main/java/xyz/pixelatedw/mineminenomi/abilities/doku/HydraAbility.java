// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doku.HydraAbility.
package xyz.pixelatedw.mineminenomi.abilities.doku;

public class HydraAbility {
}

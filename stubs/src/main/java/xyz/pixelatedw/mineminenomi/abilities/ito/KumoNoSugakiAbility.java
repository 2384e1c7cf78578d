// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ito.KumoNoSugakiAbility.
package xyz.pixelatedw.mineminenomi.abilities.ito;

public class KumoNoSugakiAbility {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.VoltAmaruFlightAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

public class VoltAmaruFlightAbility {
}

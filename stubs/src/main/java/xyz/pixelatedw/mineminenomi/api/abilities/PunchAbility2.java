// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class PunchAbility2 {
}

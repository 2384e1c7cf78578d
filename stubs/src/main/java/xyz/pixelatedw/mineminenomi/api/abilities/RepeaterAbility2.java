// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.RepeaterAbility2.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class RepeaterAbility2 {
}

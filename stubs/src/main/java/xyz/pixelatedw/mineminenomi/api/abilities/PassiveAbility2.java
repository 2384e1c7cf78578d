// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class PassiveAbility2 {
}

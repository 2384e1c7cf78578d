// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class ExplosionAbility {
}

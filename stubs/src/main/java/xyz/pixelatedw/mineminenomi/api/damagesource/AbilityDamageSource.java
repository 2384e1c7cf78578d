// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource.
package xyz.pixelatedw.mineminenomi.api.damagesource;

public class AbilityDamageSource {
}

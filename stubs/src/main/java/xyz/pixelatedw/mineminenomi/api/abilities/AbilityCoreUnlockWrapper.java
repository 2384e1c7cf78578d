// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityCoreUnlockWrapper.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityCoreUnlockWrapper<T> {
}

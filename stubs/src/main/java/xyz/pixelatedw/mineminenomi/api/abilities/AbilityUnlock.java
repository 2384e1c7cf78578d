// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityUnlock {
}

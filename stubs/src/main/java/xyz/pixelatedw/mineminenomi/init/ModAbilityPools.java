// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAbilityPools.
package xyz.pixelatedw.mineminenomi.init;

public class ModAbilityPools {
}

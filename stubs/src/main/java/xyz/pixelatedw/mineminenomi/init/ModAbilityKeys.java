// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAbilityKeys.
package xyz.pixelatedw.mineminenomi.init;

public class ModAbilityKeys {
}

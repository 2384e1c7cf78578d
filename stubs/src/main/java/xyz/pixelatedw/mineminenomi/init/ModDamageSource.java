// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModDamageSource.
package xyz.pixelatedw.mineminenomi.init;

public class ModDamageSource {
}

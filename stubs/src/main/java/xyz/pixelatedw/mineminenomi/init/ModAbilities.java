// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAbilities.
package xyz.pixelatedw.mineminenomi.init;

public class ModAbilities {
}

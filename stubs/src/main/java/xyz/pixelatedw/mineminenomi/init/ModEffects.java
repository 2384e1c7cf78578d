// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModEffects.
package xyz.pixelatedw.mineminenomi.init;

public class ModEffects {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModValues.
package xyz.pixelatedw.mineminenomi.init;

public class ModValues {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAttributes.
package xyz.pixelatedw.mineminenomi.init;

public class ModAttributes {
}

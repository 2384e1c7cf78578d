// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModArmors.
package xyz.pixelatedw.mineminenomi.init;

public class ModArmors {
}

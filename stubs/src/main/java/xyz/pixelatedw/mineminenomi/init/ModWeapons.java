// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModWeapons.
package xyz.pixelatedw.mineminenomi.init;

public class ModWeapons {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModStructures.
package xyz.pixelatedw.mineminenomi.init;

public class ModStructures {
}

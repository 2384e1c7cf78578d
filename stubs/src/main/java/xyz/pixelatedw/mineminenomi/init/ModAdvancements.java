// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAdvancements.
package xyz.pixelatedw.mineminenomi.init;

public class ModAdvancements {
}

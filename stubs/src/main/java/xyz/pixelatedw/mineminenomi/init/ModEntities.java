// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModEntities.
package xyz.pixelatedw.mineminenomi.init;

public class ModEntities {
}

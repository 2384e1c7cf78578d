// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModResources.
package xyz.pixelatedw.mineminenomi.init;

public class ModResources {
}

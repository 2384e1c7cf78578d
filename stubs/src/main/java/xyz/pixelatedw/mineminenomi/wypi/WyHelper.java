// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.wypi.WyHelper.
package xyz.pixelatedw.mineminenomi.wypi;

public class WyHelper {
}

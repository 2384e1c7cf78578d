// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.OneFruitEntry.
package xyz.pixelatedw.mineminenomi.api;

public class OneFruitEntry {
}

// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModEntityPredicates.
package xyz.pixelatedw.mineminenomi.init;

public class ModEntityPredicates {
}

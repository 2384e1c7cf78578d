// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.util.Interval.
package xyz.pixelatedw.mineminenomi.api.util;

public class Interval {
}
